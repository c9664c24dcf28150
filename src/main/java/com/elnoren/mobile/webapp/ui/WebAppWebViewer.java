package com.elnoren.mobile.webapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.dao.ShelfDao;
import com.elnoren.download.book.BookDownloadHelper;
import com.elnoren.document.Book;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginActivity;
import com.elnoren.mobile.webapp.ModelParser;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.share.ShareDialog;
import com.elnoren.share.ShareListener;
import com.elnoren.share.document.ShareBean;
import com.elnoren.util.AppPaths;
import com.elnoren.util.BookFileUtils;
import com.elnoren.video.util.AppLogger;
import com.gartetor.core.R;
import com.gartetor.ui.SpeechActivity;
import com.gartetor.ui.TitledWebViewer;
import com.gartetor.ui.WebViewCallback;
import com.gartetor.util.BookUtil;
import com.gartetor.util.ContextBoundTask;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.UrlUtils;
import com.gartetor.weixin.WeixinApi;
import com.google.inject.Inject;
import com.google.zxing.client.android.CaptureActivity2;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppWebViewer extends TitledWebViewer {

	private static final String TAG = WebAppWebViewer.class.getSimpleName();
	
	/**
	 * 用于native和js的交互
	 */
	public static final String JS_BRIDGE_PREFIX = "jsbridge://";
	//NotificationReady
	public static final String NOTIFICATION_READY = "NotificationReady";
	
	public static final String JS_BRIDGE_NAME = "androidjsbridge";
	
	public static final String EXIT_WEBAPP_ACTION = "CLIENT_EXIT_WEBAPP";
	
	public static final String SPEECH_RECOGNIZER_ACTION = "CLIENT_SPEECH_RECOGNIZER";
	
	public static final String BARCODE_SCANNER_ACTION = "CLIENT_BARCODE_SCANNER";
	
	public static final String DOWNLOAD_BOOK_ACTION = "CLIENT_DOWNLOAD_BOOK";

	public static final String CUSTOM_MENU_ACTION = "CLIENT_CUSTOM_MENU";
	
	/** 登陆状态通知 */
	public static final String LOGIN_STATUS_ACTION = "CLIENT_LOGIN_STATUS";

	/** 打开新页面通知 */
	public static final String OPEN_URL_ACTION = "CLIENT_OPEN_URL";
	
	/** 分享通知 **/
	public static final String SHARE_ITEM_ACTION = "CLIENT_SHARE_ITEM";
	
	public static final String FILE_INPUT_TYPE_ACTION = "CLIENT_FILEINPUTTYPE";
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the file
	 * chooser result arrives under code 12 instead.
	 */
	public static final int REQUEST_BARCODE_SCANNER = 1;
	public static final int REQUEST_SPEECH_RECOGNIZER = 2;
	public static final int REQUEST_LOGIN = 3;
	
	@Inject public SharedPreferences preferences;
	
	@Inject protected ShelfDao shelfDao;
	
	private Dialog loginDialog;
	
	// 返回按钮
	protected Button backButton;
	
	protected ImageButton homeButton;
	
	private BookDownloadHelper bookDownloader;
	
	private WeixinApi weixinApi = null;
	
	private ShareDialog shareHelper;
	
	/**
	 * Share thumbnail filled by a background thread and recycled after one Weixin share.
	 */
	private Bitmap shareBitmap;
	
	/**
	 * Becomes true once the image load ends, whether it succeeded or not, or at once when no image
	 * needs loading; shareToWeixin waits on it.
	 */
	private boolean bitmapReady = false;
	
	/**
	 * Last share parameters parsed by handleShare, read later by the share listener and by
	 * shareToWeixin.
	 */
	WebViewerParams webViewerParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bookDownloader = new BookDownloadHelper();
		// Registered here and unregistered in onDestroy before the superclass teardown.
		bookDownloader.register(this);
		
		WebViewerParams params = (WebViewerParams) getIntent().getParcelableExtra("webViewerParams");
		// Without a webViewerParams extra nothing is opened and the title is left unchanged.
		if (params != null) {
			openWebViewer(params);
			pageTitle = params.getTitle();
			titleView.setText(pageTitle);
		}
	}
	
	@Override
	protected void setContentLayout() {
		setContentView(R.layout.titled_webview_gccx);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		backButton = (Button)findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		// useClientTool is an int extra and any non-zero value shows the tools bar;
		// openInNewActivity sets it to 1 whenever a title is given.
		boolean isClientToolUsed = getIntent().getIntExtra("useClientTool", 0) != 0;
		if (!isClientToolUsed) {
			toolsView.setVisibility(View.GONE);
		}
		else {
			toolsView.setVisibility(View.VISIBLE);
		}
		// The home button is looked up and wired only when this extra is true, so homeButton stays
		// null otherwise.
		boolean isShowWebHomeBtn = getIntent().getBooleanExtra("isShowWebHomeBtn",false);
		if (isShowWebHomeBtn) {
			homeButton = (ImageButton)findViewById(R.id.ibtnWebHome);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setImageResource(com.gartetor.core.R.drawable.ibtn_web_home);
			homeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webClient.goHome();
				}
			});
		}
		bindBackButton();
	}

	protected void bindBackButton() {
		// The back button closes the whole activity rather than stepping back one page; subclasses
		// can override this method to change that.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void initWebClient() {
		// Scripts reach native code through JsInterfaceBridge under androidjsbridge, and the
		// callback handles URL loading and errors.
		webClient.getWebView().addJavascriptInterface(new JsInterfaceBridge(), JS_BRIDGE_NAME);
		webClient.setCallback(new WebAppClientCallback());
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one triggered by EXIT_WEBAPP_ACTION or the back button,
		// plays the slide-out-right transition.
		overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		bookDownloader.unregister();
		super.onDestroy();
	}

	@Override
	public void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new ContextBoundTask(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Code 12 answers the web file chooser: the picked Uri is delivered only when the result
		// is OK and data is present.
		case 12:
			ValueCallback<Uri> vc = webClient.getUploadMessage();
			if (vc != null) {
				Uri result = data != null && resultCode == RESULT_OK? data.getData() 
						: null;
				// 未返回数据时，使用拍照保存的文件
				if (result == null && data == null && resultCode == RESULT_OK) {
					// A null camera path becomes an empty path, which does not exist, so result
					// stays null.
					File photoFile = new File(webClient.getCameraFilePath() == null ? "" : webClient.getCameraFilePath());
					if (photoFile.exists()) {
						result = Uri.fromFile(photoFile);
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
						// Asks the media scanner to index the new photo file.
						sendBroadcast(intent);
					}
				}
				AppLogger.debug(TAG, "path:" + webClient.getCameraFilePath() + ", " + result);
				// The callback is answered on every path, even with null, then cleared so a later
				// chooser starts fresh.
				vc.onReceiveValue(result);
				webClient.setUploadMessage(null);
			}
			
			break;
			
		case REQUEST_BARCODE_SCANNER:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					sendMessage(BARCODE_SCANNER_ACTION, data.getStringExtra("CaptureIsbn"));
				}
			}
			break;
		case REQUEST_SPEECH_RECOGNIZER:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					sendMessage(SPEECH_RECOGNIZER_ACTION, data.getStringExtra("result"));
				}
			}
			break;
		}
	}
	
	/**
	 * 发送NotificationCenter事件数据，消息内容为String型，key为"message"
	 * 
	 * @param name
	 * @param message
	 */
	private void sendMessage(String name, String message) {
		sendKeyValue(name, "message", message);
	}
	
	/**
	 * 发送NotificationCenter事件数据
	 * 
	 * @param name
	 * @param key
	 * @param value
	 */
	private void sendKeyValue(String name, String key, String value) {
		// Key and value are both JSON-quoted, so sendKeyValue(LOGIN_STATUS_ACTION, "status", "1")
		// builds {"status":"1"}.
		String data = String.format("{%s:%s}", JSONObject.quote(key), JSONObject.quote(value));
		triggerJs(name, data);
	}

	/**
	 * 发送NotificationCenter事件数据
	 * 
	 * @param name
	 * @param json
	 */
	private void sendJson(String name, JSONObject json) {
		String data = json.toString();
		triggerJs(name, data);
	}
	
	private void triggerJs(String name, String data) {
		// For the login example this runs jsBridge.trigger('CLIENT_LOGIN_STATUS', {"status":"1"})
		// in the page; data is inserted as a raw JavaScript literal.
		final String js = String.format("jsBridge.trigger('%s', %s)", name, data);
		executeJs(js);
	}

	/**
	 * 根据 name-value 调用对应的客户端接口
	 * 
	 * @param name
	 * @param value
	 */
	public void dispatchClientEvent(String name, String value) {
			// name must not be null, since the first check calls name.equals; names matching no
			// branch are ignored.
			if (name.equals(BARCODE_SCANNER_ACTION)) { // 启动条码扫描
				startBarcodeScanner();
			}
			else if (name.equals(SPEECH_RECOGNIZER_ACTION)) { // 启动语音识别器
				startSpeechRecognition();
			}
			else if (name.equals(EXIT_WEBAPP_ACTION)) { // 退出web应用
				finish();
			}
			else if (name.equals(OPEN_URL_ACTION)) { // 打开新窗口
				openUrl(value);
			}
			else if (name.equals(DOWNLOAD_BOOK_ACTION)) {  // 下载图书
				try {
					// An empty value skips the save; any parse or save exception is caught and
					// printed, and then no dialog appears.
					if (!StringUtils3.isEmpty(value)) {
						JSONObject json = new JSONObject(value);
						String msg = json.optString("tipMessage");
						// The raw JSON is parsed again inside saveBookToShelf; a non-empty
						// tipMessage replaces the default shelf message in the dialog.
						boolean saved = saveBookToShelf(value);
						if (saved) {
							if (!StringUtils3.isEmpty(msg)) {
								showGoToShelfDialog(msg);
							}
							else {
								showAddedToShelfDialog(R.string.already_add_to_bookshelf);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (name.equals(CUSTOM_MENU_ACTION)) { // 定制菜单显示
				handleCustomMenu(value);
			} else if (LOGIN_STATUS_ACTION.equals(name)) {
				// Replies at once with status "1" when logged in and "0" otherwise.
				int status = SessionManager.getInstance(this).isLoggedIn() ? 1 : 0;
				sendKeyValue(LOGIN_STATUS_ACTION, "status", status + "");
			} else if (name.equals(SHARE_ITEM_ACTION)) {
				handleShare(value);
			} else if (FILE_INPUT_TYPE_ACTION.equals(name)) {
				try {
					 // The type field, or an empty string when it is absent, is handed to the web
					 // client; malformed JSON is only printed.
					 JSONObject jsonObject = new JSONObject(value);
					 String type = jsonObject.optString("type");
					 webClient.setFileInputType(type);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	}
	
	private void handleShare(String value) {
		if(TextUtils.isEmpty(value)) {
			return;
		}

		// Overwrites webViewerParams, which the listener reads at share time, so the dialog built
		// once below always shares the latest values.
		webViewerParams = ModelParser.parseShareParams(value);

		// The image is fetched only when none is held and the URL is valid; otherwise sharing can
		// go ahead at once, with or without a bitmap.
		if (shareBitmap == null && UrlUtils.isValidUrl(webViewerParams.getImgUrl())) {
			loadShareImage(webViewerParams.getImgUrl());
		} else {
			bitmapReady = true;
		}
		// The dialog and its listener are built on the first share and reused afterwards.
		if (shareHelper == null) {
			shareHelper = new ShareDialog(this, new ShareListener() {
				@Override
				public boolean shareByYixin() {
					return false;
				}
				
				@Override
				public boolean shareByWeixinFriends() {
					// Both Weixin entries pass isWeixin true; isMoments is true here and false for
					// a single friend, and reaches shareWebPage unchanged.
					return shareToWeixin(true, true);
				}
				
				@Override
				public boolean shareByWeixinFriend() {
					return shareToWeixin(true, false);
				}
				
				@Override
				public ShareBean getShareBean() {
					ShareBean shareBean = new ShareBean();
					shareBean.setType(5);
					shareBean.setUrl(webViewerParams.getUrl());
					shareBean.setSubject(webViewerParams.getTitle());
					shareBean.setContent(webViewerParams.getContent());
					shareBean.setImgPath(webViewerParams.getImgUrl());
					
					return shareBean;
				}
			});
		}
		shareHelper.open();
	}
	
	private boolean shareToWeixin(boolean isWeixin, boolean isMoments) {
		Bitmap scaledBitmap = null;
		boolean ret = false;
		if (webViewerParams == null) {
			return true;
		}
		// While the image is still loading, the share is retried once after 3000 ms with
		// bitmapReady forced to true, so the retry goes ahead even if the load has not finished;
		// the immediate return value is isWeixin.
		if (!bitmapReady) { //等待分享图片加载
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					bitmapReady = true;
					shareToWeixin(isWeixin, isMoments);
				}
			}, 3000);
			return isWeixin;
		}
		if (bitmapReady && shareBitmap != null) {
			// Scales the thumbnail to 50 x 50, then recycles and drops the source, so the next
			// handleShare loads the image again.
			scaledBitmap = Bitmap.createScaledBitmap(shareBitmap, 50, 50, true);
			shareBitmap.recycle();
			shareBitmap = null;
		}
		
		if (isWeixin) {
			if (weixinApi == null) {
				// Fetched lazily with the application context and kept for later shares.
				weixinApi = WeixinApi.getInstance(getApplicationContext());
			}
			weixinApi.shareWebPage(webViewerParams.getUrl(), webViewerParams.getTitle(), 
					scaledBitmap, webViewerParams.getContent(), isMoments);
			ret = true;
		}
		return ret;
	}
	
	private void loadShareImage(String imgUrl) {
		// Downloads on a separate thread so the UI thread is not blocked by network I/O.
		new GetBitmapThrad(imgUrl).start();
	}
	
	/**
	 * 处理自定义菜单通知，供子类重写
	 * 
	 * @param content
	 */
	public void handleCustomMenu(String content) {
		
	}
	
	/**
	 * 启动语音识别器
	 */
	public void startSpeechRecognition() {
		startActivityForResult(new Intent(this, SpeechActivity.class), REQUEST_SPEECH_RECOGNIZER);
	}
	
	/**
	 * 启动条码扫描
	 */
	public void startBarcodeScanner() {
		Intent intent = new Intent(this, CaptureActivity2.class);
		intent.putExtra("use_defualt_isbn_activity", true);
		startActivityForResult(intent, REQUEST_BARCODE_SCANNER);
		overridePendingTransition(io.vov.vitamio.R.anim.slide_in_bottom, io.vov.vitamio.R.anim.alpha_out);
	}
	
	/**
	 * 解析json参数，并打开新窗口
	 * 
	 * @param params
	 */
	public void openUrl(String params) {
		// Empty input or unparsable parameters open nothing. With checkLogin 1 the page opens only
		// if the user is already logged in; otherwise a login prompt appears, and the page is not
		// reopened after login because onActivityResult has no REQUEST_LOGIN case.
		if (!TextUtils.isEmpty(params)) {
			WebViewerParams params2 = ModelParser.parseWebViewerParams(params);
			if (params2 != null) {
				if (params2.getCheckLogin() == 1) { // 根据需要，检查是否需要用户登陆
					if (requireLogin()) {
						openWebViewer(params2);
					}
				}
				else {
					openWebViewer(params2);
				}
			}
		}
	}
	
	/**
	 * 根据webViewerParams参数，打开新窗口
	 * 
	 * @param params
	 */
	public void openWebViewer(WebViewerParams params) {
		if (!TextUtils.isEmpty(params.getUrl())) {
			// loadType 0 loads into this view, 1 starts a new instance of this activity class and
			// 2 hands the URL to an external app; other values and empty URLs do nothing.
			if (params.getLoadType() == 0) {  // 原地加载
				openInPlace(params.getUrl());
			}
			else if (params.getLoadType() == 1) { // 新开Activity加载
				openInNewActivity(params.getUrl(), params.getTitle());
			}
			else if (params.getLoadType() == 2) { // 外部浏览器加载
				openExternal(params.getUrl());
			}
		}
	}
	
	/**
	 * 默认的方式打开新页面
	 * 
	 * @param url
	 */
	public void openInPlace(String url) {
		loadPage(url);
	}
	
	/**
	 * 新启动个Activity打开新页面
	 * 
	 * @param url
	 * @param title
	 */
	public void openInNewActivity(String url, String title) {
		// Using getClass makes a subclass launch another instance of itself rather than this base
		// class.
		Intent intent = new Intent(this, this.getClass());
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// Sets useClientTool to 1 only for a non-empty title, which makes initViews show the tools
		// bar.
		intent.putExtra("useClientTool", (!TextUtils.isEmpty(title)) ? 1 : 0);
		startActivity(intent);
		overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.alpha_out);
	}
	
	/**
	 * 用外部浏览器打开页面
	 * 
	 * @param url
	 */
	public void openExternal(String url) {
		// ACTION_VIEW lets the system choose an app for the URL; startActivity throws if no app
		// can handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW);   
        intent.setData(Uri.parse(url));   
        startActivity(intent);
        overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.alpha_out);
	}
	
	/**
	 * 弹出登陆提示
	 * 
	 * @return
	 */
	public boolean requireLogin() {
		boolean isLoggedIn = false;
		boolean loggedIn = SessionManager.getInstance(this).isLoggedIn();
		if (!loggedIn) {
			// A new dialog is built only when none is showing, so repeated checks while it is open
			// do not stack dialogs; false is returned either way until the user is logged in.
			if (loginDialog == null || !loginDialog.isShowing()) {
				loginDialog = new CustomerDialog(this)
						.setMessageRes(com.elnoren.mobile.wenhuatongchuan.R.string.please_login_msg)
						.setPositiveButton(io.vov.vitamio.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(WebAppWebViewer.this, LoginActivity.class);
								// The login screen is started with REQUEST_LOGIN as its request
								// code.
								startActivityForResult(intent, REQUEST_LOGIN);
								overridePendingTransition(io.vov.vitamio.R.anim.slide_in_bottom, io.vov.vitamio.R.anim.alpha_out);
							}
						})
						.setNegativeButton(com.elnoren.reader.R.string.no, null);
				loginDialog.show();
				WindowTracker.getInstance().onDialogShown(loginDialog);
			}			
		}
		else {
			isLoggedIn = true;
		}
		return isLoggedIn;
	}
	
	/**
	 * 保存图书到书架
	 * 
	 * @param value
	 * @return
	 */
	public boolean saveBookToShelf(String value) {
		Book book = ModelParser.parseBook(value);
		boolean saved = false;
		if (book != null) {
			// Every book saved here is tagged with source 4.
			book.book_source = 4;
			// For any book type other than 0 the download URL is taken from bookProtocol.
			if (book.getBookType() != 0) {
				book.pdzUrl = book.bookProtocol;
			}
			// A book without bookProtocol is not saved and false is returned, so the caller shows
			// no dialog.
			if (book != null && !TextUtils.isEmpty(book.bookProtocol)) {
				bookDownloader.addToShelf(book, shelfDao, null);
				// The cover is downloaded into the book's default directory, keyed by its ssid.
				bookDownloader.downloadCover(this, String.valueOf(book.ssid), 
						book.cover, BookFileUtils.getBookDirDefault(book).getAbsolutePath());	//增加书籍封面下载
				// Book details are also stored as a query string built from the book's name-value
				// pairs.
				BookUtil.saveBookInfo(this, HttpUtils2.buildQueryString(
						book.toNameValuePairs()));
				saved = true;
			}
		}
		return saved;
	}
	
	private void showAddedToShelfDialog(int msg) {
		// Uses the parent activity when this one is embedded in another, so the dialog attaches to
		// the visible window; otherwise this activity is used.
		Activity activity = getParent();
		if (activity == null) {
			activity = this;
		}
		AlertDialog dialog = new AlertDialog.Builder(activity)
								.setTitle(com.gartetor.bookstore.R.string.prompt)
								.setMessage(msg)
								.setPositiveButton(R.string.goto_bookshelf, new DialogInterface.OnClickListener() {	
									@Override
									public void onClick(DialogInterface dialog, int which) {
										gotoBookshelf();
									}
								})
								.setNegativeButton(R.string.i_know, null)
								.create();
		dialog.show();
		WindowTracker.getInstance().onDialogShown(dialog);
	}
	
	/**
	 * Same dialog as showAddedToShelfDialog, but the message is text taken from tipMessage instead
	 * of a string resource.
	 */
	private void showGoToShelfDialog(String msg) {
		Activity activity = getParent();
		if (activity == null) {
			activity = this;
		}
		AlertDialog dialog = new AlertDialog.Builder(activity)
								.setTitle(com.gartetor.bookstore.R.string.prompt)
								.setMessage(msg)
								.setPositiveButton(R.string.goto_bookshelf, new DialogInterface.OnClickListener() {	
									@Override
									public void onClick(DialogInterface dialog, int which) {
										gotoBookshelf();
									}
								})
								.setNegativeButton(R.string.i_know, null)
								.create();
		dialog.show();
		WindowTracker.getInstance().onDialogShown(dialog);
	}
	
	final void gotoBookshelf() {
		Intent gotoIntent = new Intent(AppPaths.BOOKSHELF_ACTION);
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing bookshelf activity forward and closes the
		// activities above it instead of stacking a new one.
		gotoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(gotoIntent);
	}
	
	private void callPhone(String phoneNum) {
    	// The whole tel: URL is passed as the data; ACTION_DIAL opens the dialer with the number
    	// but does not place the call.
    	Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNum));
    	try {
    		startActivity(telIntent);
    	} catch (SecurityException e) {
    		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNum)));
    	}
	}
	
	public class JsInterfaceBridge {
		
		@JavascriptInterface
		public void postNotification(String name, String value) {
			// JavaScript interface methods run on a background thread, so dispatch is posted to
			// the UI thread before it touches views or starts activities.
			WebAppWebViewer.this.runOnUiThread(new DealNotificationRunnable(name, value));
		}
	}
	
	class GetBitmapThrad extends Thread {
		private String url;
		public GetBitmapThrad(String url) {
			this.url = url;
		}
		@Override
		public void run() {
			Bitmap bitmap;
			try {
				// decodeStream returns null when the data is not an image, leaving shareBitmap
				// null; URL and I/O errors also set bitmapReady, so a waiting share is not held up
				// further.
				bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
				shareBitmap = bitmap;
				bitmapReady = true;
			} catch (MalformedURLException e) {
				bitmapReady = true;
				e.printStackTrace();
			} catch (IOException e) {
				bitmapReady = true;
				e.printStackTrace();
			}
		}
	}
	
	class DealNotificationRunnable implements Runnable {
		
		private String name;
		private String value;
		
		public DealNotificationRunnable(String name, String value) {
			this.name = name;
			this.value = value;
		}

		@Override
		public void run() {
			dispatchClientEvent(name, value);
		}
		
	}
	
	public class WebAppClientCallback extends WebViewCallback {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// A load error shows the tools bar even when initViews hid it.
			toolsView.setVisibility(View.VISIBLE);
			AppLogger.error("received error errorCode=%d, decripiton=%s, failingUrl=%s", errorCode, description, failingUrl);
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			AppLogger.error("received SSL erroe : " + error);
		}

		@Override
		public boolean onOverridUrlLoading(WebView view, String url) {
			if (url.startsWith(JS_BRIDGE_PREFIX)) {
				String after = url.replace(JS_BRIDGE_PREFIX, "");
				if (after.contains(NOTIFICATION_READY)) {
					view.loadUrl("javascript:jsBridge.setDevice('android')");
				}
			}
			else if (url.startsWith("tel:")) {
				callPhone(url);
			}
			else {
				if (url.startsWith("mailto:")) {
				}
				view.loadUrl(url);
			}

			return true;
		}
		
	}
}
