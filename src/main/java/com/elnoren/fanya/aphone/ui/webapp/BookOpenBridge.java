/*
 * Opens books and course chapters for the web page through a path-request screen, then files books
 * onto the local bookshelf. openBook() or openCourseChapter() reads ssid and usestyle from the
 * protocol URL, rejects a duplicate add, and starts PathRequestActivity under REQUEST_PATH. The
 * resulting onActivityResult() either forwards a failure code to pathHandler or, for usestyle 2,
 * saves the PathResponse through saveToBookshelf() and shows a dialog leading to the bookshelf.
 * The result reaches this bridge only if the Activity that started the request forwards its
 * onActivityResult() here.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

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
import com.gartetor.scholarship.AccountManager;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public abstract class BookOpenBridge extends BaseJsBridge {
	public static final int REQUEST_PATH = 4;
	/**
	 * Same value as Activity.RESULT_OK (-1), the code a successful path request returns.
	 */
	public static final int RESULT_SUCCESS = -1;
	/**
	 * usestyle values carried in the protocol URL: 2 makes onActivityResult() save the book to the
	 * shelf, while 1 stops at opening it.
	 */
	public static final int USE_STYLE_READ = 1;
	public static final int USE_STYLE_ADD = 2;
	/**
	 * Last ssid accepted by openBook() or openCourseChapter().
	 */
	protected String ssid;
	protected PathHandler pathHandler;
	public SharedPreferences preferences;
	public String uniqueId;
	protected ShelfDao bookDao;
	protected BookDownloadHelper bookDownloader;
	
	protected BookOpenBridge(Activity activity, WebView webView) {
		super(activity, webView);
		preferences = ElnoRenMobileModule.getSharedPreferences(activity);
		uniqueId = ElnoRenMobileModule.getUniqueId(activity);
		bookDao = new WidgetBookDao(activity);
		bookDownloader = new BookDownloadHelper();
		// getActivity() is usable here because super() has already stored the activity.
		bookDownloader.setActivity(getActivity());
		pathHandler = new PathResponseHandler(this).setContext(getActivity());
	}
	
	/**
	 * Percent-encodes, as gb2312, everything after the last "coverurl=" and keeps the rest; with
	 * no such key the input is returned unchanged. The offset 9 is the length of "coverurl=", so
	 * "a?coverurl=x y" becomes "a?coverurl=x+y".
	 */
	protected String encodeCoverUrl(String bookProtocal) {
		String protocal = bookProtocal;
		String coverUrl = "coverurl=";
		int coverUrlLoc = bookProtocal.lastIndexOf(coverUrl);
		if (coverUrlLoc != -1) {
			String prefix = bookProtocal.substring(0, coverUrlLoc + 9);
			String coverImg = bookProtocal.substring(coverUrlLoc + 9, bookProtocal.length());
			StringBuffer protocalSb = new StringBuffer(prefix);
			String encodedCover = null;
			try {
				encodedCover = URLEncoder.encode(coverImg, "gb2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			protocal = protocalSb.append(encodedCover).toString();
		}
		
		return protocal;
	}

	/**
	 * Returns the usestyle read from url, or -1 when url is not a valid URI, has no ssid, or asks
	 * to add a book already on the shelf; ssid=12&usestyle=2 for a new book returns 2. The value
	 * is returned before the path request finishes, so it reflects the request, not its outcome.
	 */
	public int openBook(String url, int pageType, int pageNo) {
		int usestyle = -1;
		
		String ssid = null;
		List<NameValuePair> params = null;
		try {
			// Query values are decoded as GBK; a URI syntax error ends the call with -1.
			params = URLEncodedUtils.parse(new URI(url), "gbk");
		} catch (Exception e) {
			return usestyle;
		}
		
		for (NameValuePair param : params) {
			if (param.getName().equals("ssid")) {
				ssid = param.getValue();
			} else if (param.getName().equals("usestyle")) {
				// A missing usestyle leaves -1, which matches neither style.
				usestyle = StringUtils2.toInt((Object) param.getValue());
			}
		}
		
		if (TextUtils.isEmpty(ssid)) {
			return -1;
		}

		// Only an add request checks the shelf; reading a book already on it proceeds.
		if (usestyle == USE_STYLE_ADD && bookDao.isExist(ssid)) {
			DialogUtil.showAlertText(getActivity(), "这本书已经存在!");
			return -1;
		}

		this.ssid = ssid;
		
		try {
			Log.v("BookOpenBridge", "--------" + url);
			Intent openIntent = new Intent();
			// NO_HISTORY keeps the path screen out of the back stack once the user leaves it.
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			openIntent.setClass(getActivity(), PathRequestActivity.class);
			openIntent.putExtra("bookProtocal", url);
			openIntent.putExtra("readerAction", AppPaths.READER_ACTION);
			String userName = AccountManager.getInstance().getUserName();
			openIntent.putExtra("userName", userName);
			openIntent.putExtra("uniqueId", uniqueId);
			openIntent.putExtra("page_type", pageType);
			openIntent.putExtra("page_no", pageNo);
			openIntent.putExtra("extra_user_name", userName);
	        openIntent.putExtra("extra_cloud_svr", "http://cloud.example/cloud_service");
			// The result comes back through onActivityResult() under REQUEST_PATH.
			getActivity().startActivityForResult(openIntent, REQUEST_PATH);

		} catch (ActivityNotFoundException e) {

		}
		
		return usestyle;
	}
	
	/**
	 * Same parsing, checks, return value and request code as openBook(); the intent also marks the
	 * book as a course chapter and carries startPage.
	 */
	public int openCourseChapter(String url, int pageType, int pageNo, int startPage) {
		int usestyle = -1;
		
		String ssid = null;
		List<NameValuePair> params = null;
		try {
			params = URLEncodedUtils.parse(new URI(url), "gbk");
		} catch (Exception e) {
			return usestyle;
		}
		
		for (NameValuePair param : params) {
			if (param.getName().equals("ssid")) {
				ssid = param.getValue();
			} else if (param.getName().equals("usestyle")) {
				usestyle = StringUtils2.toInt((Object) param.getValue());
			}
		}
		
		if (TextUtils.isEmpty(ssid)) {
			return -1;
		}

		if (usestyle == USE_STYLE_ADD && bookDao.isExist(ssid)) {
			DialogUtil.showAlertText(getActivity(), "这本书已经存在!");
			return -1;
		}

		this.ssid = ssid;
		
		try {
			Log.v("BookOpenBridge", "--------" + url);
			Intent openIntent = new Intent();
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			openIntent.setClass(getActivity(), PathRequestActivity.class);
			openIntent.putExtra("bookProtocal", url);
			openIntent.putExtra("readerAction", AppPaths.READER_ACTION);
			String userName = AccountManager.getInstance().getUserName();
			openIntent.putExtra("userName", userName);
			openIntent.putExtra("uniqueId", uniqueId);
			openIntent.putExtra("page_type", pageType);
			openIntent.putExtra("page_no", pageNo);
			openIntent.putExtra("courseChapterBook", true);
			openIntent.putExtra("startPage", startPage);
			openIntent.putExtra("extra_user_name", userName);
	        openIntent.putExtra("extra_cloud_svr", "http://cloud.example/cloud_service");
			getActivity().startActivityForResult(openIntent, REQUEST_PATH);

		} catch (ActivityNotFoundException e) {

		}
		
		return usestyle;
	}
	
	/**
	 * Builds a Book from the response and protocol, stores it through bookDao, and starts its
	 * cover download into the book's default directory. Returns false without saving when the
	 * response has no pdz URL or no ssid, and false when an IOException is thrown.
	 */
	protected boolean saveToBookshelf(PathResponse response, String bookProtocal) {
		Book book = new Book();
		book.title = response.getBookName();
		book.author = response.getAuthor();
		book.ssid = response.getSSId();
		book.publisher = response.getPublisher();
		book.publishdate = response.getPublishDate();
		book.pageNum = response.getPages();
		// The cover comes from the protocol's coverurl query parameter, not from the response.
		book.cover = HttpUtils2.getQueryParam(bookProtocal, "coverurl");
		book.bookProtocol = bookProtocal;
		// Type 5 applies only to media type book/epubpdg; any other or missing type gives 0.
		if (response.getMediaType() != null) {
			if (response.getMediaType().equals("book/epubpdg")) {
				book.bookType = 5;
			}
			else {
				book.bookType = 0;
			}
		} else {
			book.bookType = 0;
		}
		
		String pdzUrl = response.getPdzUrl();
		if (pdzUrl == null || TextUtils.isEmpty(book.ssid)) {
			return false;
		}
		
		try {
			int loc = pdzUrl.lastIndexOf('/');
			if (loc > -1) {
				pdzUrl = pdzUrl.substring(0, loc + 1) + URLEncoder.encode(pdzUrl.substring(loc + 1), "utf-8");
			}
			book.pdzUrl = pdzUrl;
			// Files the book under the stored classify preference, or null when none is stored.
			book.classify = preferences.getString("classify", null);

			bookDownloader.saveBook(book, bookDao, null);
			bookDownloader.downloadCover(getActivity(),
					String.valueOf(book.ssid), book.cover, BookFileUtils.getBookDirDefault(book).getAbsolutePath());
			return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Dialog shown after a successful add: its positive button opens the bookshelf and the
	 * negative one only closes it. Both dialogs here are registered with WindowTracker after
	 * show().
	 */
	protected void showMessage(int resId) {
		Activity activity = getActivity();
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage(resId)
				.setPositiveButton(R.string.goto_bookshelf, new GoToBookshelfListener(this))
				.setNegativeButton(R.string.i_know, null).create();
		dialog.show();
		WindowTracker.getInstance().onDialogShown(dialog);
	}

	protected void showUnsupportedDialog() {
		Activity activity = getActivity();
		AlertDialog unsupportedDlg = new AlertDialog.Builder(activity).setMessage("暂不支持的资源类型!")
				.setPositiveButton(R.string.i_know, null).create();
		unsupportedDlg.show();
		WindowTracker.getInstance().onDialogShown(unsupportedDlg);
	}
	
	protected void openBookshelf() {
		// CLEAR_TOP reuses a bookshelf activity already in the task and closes those above it.
		Intent intent = new Intent(AppPaths.BOOKSHELF_ACTION);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PATH) {
			// Any code other than success, including cancellation, is handed to pathHandler as an
			// empty message carrying that code.
			if (resultCode != RESULT_SUCCESS) {
				pathHandler.sendEmptyMessage(resultCode);
			} else if (resultCode == RESULT_SUCCESS) {
				// usestyle and bookProtocal are read back from the result intent, not from state
				// kept by openBook().
				int usestyle = data.getIntExtra("usestyle", -1);
				PathResponse response = (PathResponse) data.getSerializableExtra("response");
				String bookProtocal = data.getStringExtra("bookProtocal");
				// Only usestyle 2 saves; a read request or a missing usestyle ends here, and a
				// failed save shows nothing.
				if (usestyle != USE_STYLE_READ) {
					if (usestyle == USE_STYLE_ADD) {
						if (saveToBookshelf(response, bookProtocal)) {
							showMessage(R.string.already_add_to_bookshelf);
						}
					}
				}
			}
		}
	}
}
