/*
 * Shared base for book protocols: openPathRequest parses a book protocol URL and starts the path
 * request activity for a result, and onActivityResult then saves the returned book to the shelf
 * when the request was an add. Non-OK results are forwarded to a PathHandler as an empty message.
 * The base holds the preferences, shelf DAO, unique id and download helper these steps use, and
 * builds alert dialogs whose positive button leads to the bookshelf.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.bookshelf.dao.WidgetBookDao;
import com.elnoren.core.util.DialogUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.book.BookDownloadHelper;
import com.elnoren.mobile.ElnoRenMobileModule;
import com.elnoren.pathserver.PathHandler;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.pathserver.PathResponse;
import com.elnoren.util.AppPaths;
import com.elnoren.util.BookFileUtils;
import com.gartetor.core.R;
import com.gartetor.scholarship.ScholarshipManager;
import com.gartetor.ui.WebClient;
import com.gartetor.util.HttpUtil;
import com.gartetor.util.ParseUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public abstract class BookProtocalBase extends BaseJsProtocalExecutor {
	/**
	 * Returned by openPathRequest when the URL cannot be parsed, has no ssid, or asks to add a
	 * book already on the shelf.
	 */
	public static final int RESULT_FAILED = -1;

	/**
	 * Values of the usestyle query parameter; onActivityResult acts only on ADD, saving the book
	 * once the request returns.
	 */
	public static final int USE_STYLE_READ = 1;
	public static final int USE_STYLE_ADD = 2;

	/**
	 * onActivityResult ignores results carrying any other request code.
	 */
	public static final int REQUEST_CODE_PATH = 7940;

	/**
	 * Field initializers run after the superclass constructor returns, so getActivity() already
	 * yields the activity passed to it.
	 */
	public SharedPreferences prefs = ElnoRenMobileModule
			.getSharedPreferences(getActivity());
	protected ShelfDao bookDao = new WidgetBookDao(getActivity());
	public String uniqueId = ElnoRenMobileModule.getUniqueId(getActivity());
	protected BookDownloadHelper bookDownloader = new BookDownloadHelper();
	protected PathHandler pathHandler;

	protected BookProtocalBase(Activity activity, WebClient webClient) {
		super(activity, webClient);
		bookDownloader.init(getActivity());
		// The handler keeps a reference back to this executor and receives failed result codes
		// from onActivityResult.
		pathHandler = new PathResponseHandler(this)
				.setContext(getActivity());
	}

	/**
	 * Encodes everything after the last "coverurl=" (9 characters) with GB2312 URL encoding and
	 * keeps the prefix; for "a?coverurl=x y" the tail becomes "x+y". Paths without that key return
	 * unchanged.
	 */
	protected String encodeCoverUrl(String path) {
		int index = path.lastIndexOf("coverurl=");
		if (index != -1) {
			int l = path.length();
			String s1 = path.substring(0, index + 9);
			String s2 = path.substring(index + 9, l);
			StringBuffer sb = new StringBuffer(s1);
			String string = null;
			try {
				string = URLEncoder.encode(s2, "gb2312");
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
			}
			sb.append(string);
			return sb.toString();
		}
		return path;
	}

	public int openPathRequest(String bookProtocal, int pageType, int pageNo,
			int startPage) {
		String ssid = null;
		int style = -1;
		List<NameValuePair> query;
		try {
			// The query is decoded as GBK; a malformed URI or parse error fails at once.
			query = URLEncodedUtils.parse(new URI(bookProtocal), "gbk");
		} catch (Exception e) {
			return RESULT_FAILED;
		}
		// A later duplicate of ssid or usestyle overwrites an earlier one; without usestyle the
		// style stays -1.
		for (NameValuePair p : query) {
			if (p.getName().equals("ssid")) {
				ssid = p.getValue();
			} else if (p.getName().equals("usestyle")) {
				style = ParseUtil.toInt((Object) p.getValue());
			}
		}
		if (TextUtils.isEmpty(ssid)) {
			return RESULT_FAILED;
		}
		// The duplicate check applies only to add requests; reading a book already on the shelf
		// still proceeds.
		if (style == USE_STYLE_ADD && bookDao.isExist(ssid)) {
			DialogUtil.showAlertText(getActivity(), "这本书已经存在!");
			return RESULT_FAILED;
		}
		try {
			Log.v("PathRequest", "--------" + bookProtocal);
			Intent intent = new Intent();
			// NO_HISTORY keeps the path request activity off the back stack once the user leaves
			// it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.setClass(getActivity(), PathRequestActivity.class);
			intent.putExtra("bookProtocal", bookProtocal);
			intent.putExtra("readerAction", AppPaths.READER_ACTION);
			String userName = ScholarshipManager.getInstance().getUserName();
			intent.putExtra("userName", userName);
			intent.putExtra("uniqueId", uniqueId);
			intent.putExtra("page_type", pageType);
			intent.putExtra("startPage", startPage);
			intent.putExtra("page_no", pageNo);
			intent.putExtra("extra_user_name", userName);
			intent.putExtra("extra_cloud_svr",
					"http://cloud.bookapp.example/book_cloud");
			getActivity().startActivityForResult(intent, REQUEST_CODE_PATH);
		} catch (ActivityNotFoundException e) {
		}
		// A missing usestyle returns -1, the same value as RESULT_FAILED.
		return style;
	}

	/**
	 * Builds a Book from the path response, taking the cover from the URL's coverurl parameter and
	 * setting type 5 for media type book/epubpdg, otherwise 0; returns false without saving when
	 * the PDZ URL or ssid is missing.
	 */
	protected boolean saveBookToShelf(PathResponse response, String bookProtocal) {
		Book book = new Book();
		book.title = response.getBookName();
		book.author = response.getAuthor();
		book.ssid = response.getSSId();
		book.publisher = response.getPublisher();
		book.publishdate = response.getPublishDate();
		book.pageNum = response.getPages();
		book.cover = HttpUtil.getParam(bookProtocal, "coverurl");
		book.bookProtocol = bookProtocal;
		if (response.getMediaType() != null
				&& response.getMediaType().equals("book/epubpdg")) {
			book.bookType = 5;
		} else {
			book.bookType = 0;
		}
		String pdzUrl = response.getPdzUrl();
		if (pdzUrl == null || TextUtils.isEmpty(book.ssid))
			return false;
		try {
			// Only the last path segment is UTF-8 encoded: ".../dir/a b.pdz" becomes
			// ".../dir/a+b.pdz".
			int pos = pdzUrl.lastIndexOf('/');
			if (pos > -1) {
				String encodePdzUrl = pdzUrl.substring(0, pos + 1)
						+ URLEncoder.encode(pdzUrl.substring(pos + 1), "utf-8");
				pdzUrl = encodePdzUrl;
			}
			book.pdzUrl = pdzUrl;
			// classify comes from shared preferences and is null when unset.
			book.classify = prefs.getString("classify", null);
			bookDownloader.saveBook(book, bookDao, null);
			bookDownloader
					.downloadCover(getActivity(), String.valueOf(book.ssid), book.cover,
							BookFileUtils.getBookDirDefault(book)
									.getAbsolutePath());
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * Shows a prompt with a string-resource message; the positive button opens the bookshelf, the
	 * negative one just closes, and the dialog is registered with WindowTracker after showing.
	 */
	protected void showErrorDialog(int resId) {
		Activity activity = getActivity();
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(com.gartetor.bookstore.R.string.prompt)
				.setMessage(resId)
				.setPositiveButton(R.string.goto_bookshelf,
						new GoToBookshelfListener(this))
				.setNegativeButton(R.string.i_know, null).create();
		dialog.show();
		WindowTracker.getInstance().onDialogShown(dialog);
	}

	/**
	 * Like showErrorDialog but with literal text and a separate listener class that also calls
	 * goToBookshelf.
	 */
	protected void showMessageDialog(String message) {
		Activity activity = getActivity();
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(com.gartetor.bookstore.R.string.prompt)
				.setMessage(message)
				.setPositiveButton(R.string.goto_bookshelf,
						new GoToBookshelfDialogListener(this))
				.setNegativeButton(R.string.i_know, null).create();
		dialog.show();
		WindowTracker.getInstance().onDialogShown(dialog);
	}

	/**
	 * Message-only dialog with a single dismiss button, also registered with WindowTracker.
	 */
	protected void showUnsupportedDialog() {
		Activity activity = getActivity();
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage("暂不支持的资源类型!")
				.setPositiveButton(R.string.i_know, null).create();
		dialog.show();
		WindowTracker.getInstance().onDialogShown(dialog);
	}

	protected void goToBookshelf() {
		Intent backHomeIntent = new Intent(AppPaths.ACTION_BOOKSHELF);
		// CLEAR_TOP closes activities above an existing bookshelf activity in the task instead of
		// stacking another on top.
		backHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(backHomeIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_PATH) {
			// Any non-OK code, including RESULT_CANCELED (0), becomes the handler message's what
			// value.
			if (resultCode != Activity.RESULT_OK) {
				pathHandler.sendEmptyMessage(resultCode);
			} else if (resultCode == Activity.RESULT_OK) {
				// A missing usestyle reads as -1, which matches neither branch, so nothing is
				// saved.
				int usestyle = data.getIntExtra("usestyle", -1);
				PathResponse response = (PathResponse) data
						.getSerializableExtra("response");
				String bookProtocal = data.getStringExtra("bookProtocal");
				if (usestyle == BookProtocalBase.USE_STYLE_READ) {
					// 已经读
				} else if (usestyle == BookProtocalBase.USE_STYLE_ADD) {
					// 已经放进书架
					if (saveBookToShelf(response, bookProtocal)) {
						// A successful save shows the already-added message with a shortcut to the
						// bookshelf; a failed save shows nothing.
						showErrorDialog(R.string.already_add_to_bookshelf);
					}
				}
			}
		}
	}
}
