/*
 * Screen that fetches a PathResponse for a book URL and then hands it to a reader activity.
 * parseIntent reads the book URL and account values from the launching intent, configures the
 * shared AsynPathRequest, and runs BookLoader, whose blocking request goes through a
 * DefaultPathHandler; the loader's values are then written into the passed intent. gotoBookReader
 * stores the book and an optional page mark, then starts the reader with the response and page
 * window. onStart and onStop bind and unbind the client provider, and onStop or back sets finished
 * so parseIntent stops filling its intent.
 */
package com.elnoren.pathserver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.StringUtil;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.BookMarkDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.http.HttpAsyncClientProvider;
import com.google.inject.Inject;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class PathRequestActivity extends PathBaseActivity {
	static final String TAG = PathRequestActivity.class.getSimpleName();

	@Inject
	private HttpAsyncClientProvider clientProvider;

	@Inject
	private SharedPreferences preferences;

	@Inject
	private AsynPathRequest pathClient;

	@Inject
	private BookDao bookDao;

	@Inject
	private ShelfDao shelfDao;

	public BookMarkDao recordDao;

	private BookLoader loader;

	private String extraUserName, extraCloudSvr;
	private TextView loadingText;
	private boolean fromJcxt = false;
	private boolean disableOnlineLibrary = false;

	private String title = null;

	private int pageType = 0, pageNo = 0;

	private int startPage = -1;

	private boolean readChapter = false, courseChapterBook = false;

	boolean finished = false;

	public static final int REQUEST_READ = 0x1;

	public static final int REQUEST_RETRY = 0x3;

	private String readerAction = "";

	final public Handler handler = new PathRequestHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loader = new BookLoader();
		recordDao = new BookMarkDao(this);
		if (clientProvider == null) {
			Log.v(TAG, "clientProvider null");
		}
		// The injected singleton gets this screen's client provider as its executor; without this,
		// request and blockRequest have no client.
		pathClient.setClient(clientProvider);
		loadingText = (TextView) findViewById(ResourceHelper.getResourceId(this, "id", "tvLoading"));
		
		loadingText.setText(ResourceHelper.getResourceId(this, "string", "loading_book"));
		startLoading();
	}

	@Override
	protected void onStart() {
		super.onStart();
		clientProvider.bind(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks the screen finished so a later parseIntent skips writing results.
		finished = true;
		clientProvider.unbind();
	}

	@Override
	protected int parseIntent(Intent intent) {
		int pages = 0;
		Intent mIntent = getIntent();
		String bookProtocol = mIntent.getStringExtra("bookProtocal");
		readerAction = mIntent.getStringExtra("readerAction");
		fromJcxt = mIntent.getBooleanExtra("fromJCXT", false);
		title = mIntent.getStringExtra("title");
		pageType = mIntent.getIntExtra("page_type", 0);
		pageNo = mIntent.getIntExtra("page_no", 0);

		startPage = mIntent.getIntExtra("startPage", -1);
		readChapter = mIntent.getBooleanExtra("readChapter", false);
		courseChapterBook = mIntent.getBooleanExtra("courseChapterBook", false);
		String userName = mIntent.getStringExtra("userName");

		String uniqueId = mIntent.getStringExtra("uniqueId");
		extraUserName = mIntent.getStringExtra("extra_user_name");
		try {
			if (extraUserName != null) {
				// URLEncoder writes spaces as plus signs; the replace turns them into %20, so 'a
				// b' becomes a%20b.
				extraUserName = URLEncoder.encode(extraUserName, "utf-8");
				extraUserName = extraUserName.replace("+", "%20");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		extraCloudSvr = mIntent.getStringExtra("extra_cloud_svr");
		disableOnlineLibrary = mIntent.getBooleanExtra("disableOnlineLibrary", false);

		pathClient.setUserName(userName);

		// uniqueId must be a non-null decimal string or this throws. intValue keeps only the low
		// 32 bits, so 4294967297 becomes 1.
		BigInteger bi = new BigInteger(uniqueId);
		int iii = bi.intValue();

		pathClient.setUniqueId("" + iii);

		try {
			// loadBook blocks until the blocking request completes; anything it throws is only
			// printed.
			loader.loadBook(bookProtocol);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Once finishing, nothing is written and pages stays 0.
		if (!finished) {
			int usestyle = loader.getStartPage();
			PathResponse response = loader.getResponse();

			// Results go into the intent passed in, not the launching intent read above.
			intent.putExtra("usestyle", usestyle);
			intent.putExtra("response", response);
			intent.putExtra("bookProtocal", bookProtocol);
			pages = loader.getPages();
		}
		return pages;
	}

	final void gotoBookReader(String bookUrl, PathResponse response) {
		Log.v(TAG, "gotoBookReader " + readerAction);

		// With no reader action there is nothing to start, so no book record or mark is written
		// either.
		if (readerAction == null || readerAction.equalsIgnoreCase("")) {
			Log.v(TAG, "gotoBookReader readerAction null");
			return;
		}

		int readtype = 1;
		Book book = new Book();
		book.ssid = response.getSSId();
		book.bookType = 0;

		// Metadata is copied only for ssids not yet stored; existing rows are left untouched.
		if (!bookDao.exist(book.ssid)) {
			book.title = response.getBookName();
			book.author = response.getAuthor();
			book.publisher = response.getPublisher();
			book.publishdate = response.getPublishDate();
			book.pageNum = response.getPages();
			book.book_source = 2;
			bookDao.insertIfNotExist(book);
		}

		// -1 is the default when the launching intent gave no startPage, so no page mark is saved.
		if (startPage != -1)
			recordDao.savePageMark(book.ssid, 6, startPage, 0, "", "");

		book.fromType = 1;
		book.extInfo = bookUrl;
		book.bookProtocol = bookUrl;

		// A readerIntent supplied by the caller takes priority; otherwise a fresh intent with
		// readerAction is built.
		Intent intent = getIntent().getParcelableExtra("readerIntent");
		if (intent == null) {
			intent = new Intent();
			intent.setAction(readerAction);
		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putInt("readtype", readtype);
		bundle.putSerializable("resdata", response);
		bundle.putString("ssid", book.ssid);
		bundle.putString("title", title);
		
		intent.putExtras(bundle);

		intent.putExtra("fromType", 1);
		intent.putExtra("bookProtocal", bookUrl);
		intent.putExtra("fromJCXT", fromJcxt);
		intent.putExtra("bookInfo", book);
		// 传递页号
		intent.putExtra("page_type", pageType);
		intent.putExtra("page_no", pageNo);
		intent.putExtra("extra_user_name", extraUserName);
		intent.putExtra("extra_cloud_svr", extraCloudSvr);

		// Opens a window around pageNo: start five pages before it, never below 1, with a page
		// count of start plus 10. pageNo 12 gives start 7 and pages 17; pageNo 3 gives start 1 and
		// pages 11.
		if (readChapter) {
			intent.putExtra("readChapter", readChapter);
			int pages = 0;
			if ((pageNo - 5) > 0) {
				pages = pageNo - 5;
			} else {
				pages = 1;
			}
			response.setStartPage(pages);
			pages += 10;
			response.setPages(pages);
		}

		// Runs after the readChapter block, so these values win when both flags are set.
		if (courseChapterBook) {
			intent.putExtra("courseChapterBook", courseChapterBook);
			response.setStartPage(startPage);
			response.setPages(pageNo);
		}

		Rect r = new Rect();
		Window window = getWindow();
		// 获得当前窗体界面对UI的估计
		window.getDecorView().getWindowVisibleDisplayFrame(r);
		// The top of the visible frame is passed on as statustop.
		int statustop = r.top;
		intent.putExtra("statustop", statustop);
		startActivity(intent);
	}

	/**
	 * Holds the outcome of one load. Its handler has showErrors off, so failures reach the
	 * handler's onError without posting alerts.
	 */
	class BookLoader {
		private PathResponse response;
		int usestyle = 0;
		int pages = -1;
		private int startPage = -1;
		private PathHandler helper;

		public PathResponse getResponse() {
			return response;
		}

		public void setResponse(PathResponse response) {
			this.response = response;
		}

		public int getStartPage() {
			return startPage;
		}

		public void setStartPage(int startPage) {
			this.startPage = startPage;
		}

		public void setPages(int pages) {
			this.pages = pages;
		}

		public int getPages() {
			return pages; 
		}

		public BookLoader() {
			helper = new DefaultPathHandler(BookLoader.this, PathRequestActivity.this).setContext(PathRequestActivity.this).setRequest(pathClient)
					.setShowErrors(false);
		}

		/**
		 * Returns false without any network call for an unparsable URL or an ssid that is missing
		 * or 0. Otherwise it binds and connects the provider if needed, sends a blocking request,
		 * and returns true unless that call throws.
		 */
		public boolean loadBook(String bookUrl) {
			boolean result = false;
			List<NameValuePair> params = null;
			try {
				params = URLEncodedUtils.parse(new URI(bookUrl), "utf-8");
			} catch (URISyntaxException e1) {
				Log.e(TAG, "", e1);
				return result;
			} catch (IllegalArgumentException e2) {
				Log.e(TAG, "", e2);
				return result;
			}
			int ssid = 0;
			for (NameValuePair param : params) {
				if (param.getName().equals("ssid")) {
					ssid = StringUtil.parseInt((Object) param.getValue());
				} else if (param.getName().equals("usestyle")) {
					usestyle = StringUtil.parseInt((Object) param.getValue());
				}
			}

			if (!(ssid == 0)) {
				// blockRequest does not check availability, so the connection is made here first.
				if (!clientProvider.isAvailable()) {
					clientProvider.bind(PathRequestActivity.this);
					clientProvider.connect();
				}
				Log.v(TAG,"penbook pathRequestHelper.blockRequest(url)");
				try {
					helper.executeBlock(bookUrl);
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return result;
		}
	}

	@Override
	public void onBackPressed() {
		// Sets finished as onStop does, before closing the screen.
		finished = true;
		finish();
	}
}
