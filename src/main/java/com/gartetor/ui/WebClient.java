/*
 * Wraps one web view found in, or added to, a screen's view and gives the screen one object for
 * loading, history, page script calls, a loading spinner and the page's file chooser. The
 * constructor fixes the settings and installs two inner clients whose callbacks go to the current
 * WebClientListener; a default listener is always set, so callbacks never meet null. The first
 * loaded URL is kept as home, the title comes from the load call until the page reports its own,
 * and script runs on the main thread through one handler. The file chooser keeps its callback in
 * uploadMessage.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.cache.DiskCache;
import com.gartetor.refresh.PullToRefreshBase;
import com.gartetor.refresh.PullToRefreshWebView;

import java.io.File;
import java.util.Map;

/**
 * Runs the web view of a web-app screen: finds the first WebView in the screen's view, loads
 * pages in it (with pull-to-refresh when its container is a PullToRefreshWebView and pulling is
 * allowed), tells a WebClientListener what the page does, keeps the page title and the file
 * chooser's callback, and talks to the page's jsBridge: jsBridge.trigger(name, data).
 */
public class WebClient {

    /** The request code of the file chooser that a page opens. */
    public static final int REQUEST_FILE_CHOOSER = 12;

    private final Activity activity;
    private final View contentView;
    private final WebView webView;
    /**
     * Bound to the main looper so executeJs can be called from any thread while the web view is
     * only touched there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Never null: setClientListener swaps a null for a fresh default listener.
     */
    private WebClientListener listener = new WebClientListener();
    private String title;
    /**
     * The first page loaded, which goHome returns to; once set it never changes.
     */
    private String homeUrl;
    /**
     * Answers the page's pending file input; set by onShowFileChooser and handed out by
     * getUploadMessage.
     */
    private ValueCallback<Uri> uploadMessage;
    private String cameraFilePath;
    private String fileInputType;
    /**
     * Built the first time showLoading finds a host layout, then reused and only shown or hidden.
     */
    private View loadingView;
    private TextView loadingText;

    public WebClient(Activity activity, View contentView, boolean canPull, int cacheMode) {
        this.activity = activity;
        this.contentView = contentView;
        // Depth-first, so with two web views in the layout the first in child order is used; with
        // none, a new one is made and, when the content is a layout, added to fill it.
        WebView found = findWebView(contentView);
        if (found == null) {
            found = new WebView(activity);
            if (contentView instanceof ViewGroup) {
                ((ViewGroup) contentView).addView(found, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        webView = found;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Only the modes from LOAD_DEFAULT (-1) to LOAD_CACHE_ONLY (3) are taken; -1 from
        // TitledWebViewer stays -1, and 7 falls back to LOAD_DEFAULT.
        settings.setCacheMode(cacheMode >= WebSettings.LOAD_DEFAULT && cacheMode <= WebSettings.LOAD_CACHE_ONLY
                ? cacheMode : WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new Chrome());
        // Pull to refresh exists only when the web view's direct parent is a PullToRefreshWebView;
        // a pull reloads the page, and onPageFinished ends the pull.
        if (webView.getParent() instanceof PullToRefreshWebView) {
            final PullToRefreshWebView refreshView = (PullToRefreshWebView) webView.getParent();
            refreshView.setPullToRefreshEnabled(canPull);
            refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
                @Override
                public void onRefresh(PullToRefreshBase<WebView> view) {
                    webView.reload();
                }
            });
        }
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public WebView getWebView() {
        return webView;
    }

    public WebView currentWebView() {
        return webView;
    }

    public View getContentView() {
        return contentView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setClientListener(WebClientListener listener) {
        // null restores the default listener, which lets the web view load every URL and cancels
        // pages with certificate errors.
        this.listener = listener != null ? listener : new WebClientListener();
    }

    public void setCallback(WebViewCallback callback) {
        setClientListener(callback);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The page that the screen forwards: none is kept by the client. */
    public Object getForwardInfo() {
        return null;
    }

    // --- loading

    public void loadUrl(String url) {
        // Script and about:blank loads don't count as the first page; "javascript:foo()" leaves
        // homeUrl null, and the next ordinary URL becomes home.
        if (homeUrl == null && url != null && !url.startsWith("javascript:") && !"about:blank".equals(url)) {
            homeUrl = url;
        }
        webView.loadUrl(url);
    }

    /** Loads the URL with extra request headers, showing the title until the page has its own. */
    public void loadUrl(String url, String title, Map<String, String> headers) {
        // The given title stands until Chrome.onReceivedTitle replaces it with the page's own.
        if (title != null) {
            this.title = title;
        }
        // Unlike loadUrl(url), any first URL here becomes home, even a script one.
        if (homeUrl == null) {
            homeUrl = url;
        }
        if (headers != null) {
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Loads the URL as a POST of postData, a JSON object of form fields (sent as HttpUtils2 builds a
     * query string) or a ready body. WebView posts carry no extra headers, so headers go unsent.
     */
    public void postUrl(String url, String title, int flag, String postData, Map<String, String> headers) {
        if (title != null) {
            this.title = title;
        }
        if (homeUrl == null) {
            homeUrl = url;
        }
        String body = postData;
        try {
            // For postData {"a":"1","b":"x"} each key becomes a form field with its value as text
            // (optString), and the list is turned into a query string; any parse failure, such as
            // a plain "a=1" body, leaves postData to be sent as it is.
            org.json.JSONObject fields = new org.json.JSONObject(postData);
            java.util.List<org.apache.http.NameValuePair> form = new java.util.ArrayList<>();
            for (java.util.Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                form.add(new org.apache.http.message.BasicNameValuePair(key, fields.optString(key)));
            }
            body = com.gartetor.util.HttpUtils2.buildQueryString(form);
        } catch (Exception notJson) {
            // not a JSON object: posted as it is
        }
        webView.postUrl(url, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public void showUrl(String url, String title, Map<String, String> headers) {
        loadUrl(url, title, headers);
    }

    public void openUrl(String url, String title, Map<String, String> headers) {
        loadUrl(url, title, headers);
    }

    public void refresh() {
        webView.reload();
    }

    public void reload() {
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        goBackOrForward(-1);
    }

    public void goBackOrForward(int steps) {
        // Nothing happens, and the listener is not told, when the history has too few pages; steps
        // -1 goes back one page.
        if (webView.canGoBackOrForward(steps)) {
            webView.goBackOrForward(steps);
            listener.onGoBackOrForward(steps);
        }
    }

    /** Back to the first page that was loaded. */
    public void goHome() {
        // Loads home as a new page rather than stepping back through history; before any page is
        // loaded it does nothing.
        if (homeUrl != null) {
            webView.loadUrl(homeUrl);
        }
    }

    public void goBackHome() {
        goHome();
    }

    public void close() {
        activity.finish();
    }

    public void scrollTo(int x, int y) {
        webView.scrollTo(x, y);
    }

    public void setScalable(boolean scalable) {
        // Pinch zoom follows the flag while the on-screen zoom buttons stay hidden either way.
        webView.getSettings().setSupportZoom(scalable);
        webView.getSettings().setBuiltInZoomControls(scalable);
        webView.getSettings().setDisplayZoomControls(false);
    }

    public void destroy() {
        webView.destroy();
    }

    // --- the page's script

    /** Runs the script in the page, on the main thread. */
    public void executeJs(final String script) {
        // Posted even when already on the main thread, so the script runs after the current
        // main-thread work, not at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Loading a javascript: URL runs the script in the current page.
                webView.loadUrl("javascript:" + script);
            }
        });
    }

    public void loadJavaScript(String script) {
        executeJs(script);
    }

    /** jsBridge.trigger(name, data): data is inserted as it is, e.g. a JSON object. */
    public void sendEvent(String name, String data) {
        // For name "login" and data null the page runs jsBridge.trigger('login', {}); data must
        // already be a script value, so text data needs its own quotes.
        executeJs(String.format("jsBridge.trigger('%s', %s)", name, data == null || data.length() == 0 ? "{}" : data));
    }

    public void callJs(String name, String data) {
        sendEvent(name, data);
    }

    public void callJsFunction(String name, String data) {
        sendEvent(name, data);
    }

    public void callJsMethod(String name, String data) {
        sendEvent(name, data);
    }

    public void invokeJs(String name, String data) {
        sendEvent(name, data);
    }

    public void invokeJsCallback(String name, String data) {
        sendEvent(name, data);
    }

    public void sendToJs(String name, String data) {
        sendEvent(name, data);
    }

    public void triggerEvent(String name) {
        sendEvent(name, "{}");
    }

    public void invokeCallback(String name) {
        sendEvent(name, "{}");
    }

    /** Loads it when it is a URL, else triggers it as an event of the page. */
    public void dispatchEvent(String nameOrUrl) {
        if (isUrl(nameOrUrl)) {
            loadUrl(nameOrUrl);
        } else {
            triggerEvent(nameOrUrl);
        }
    }

    /** A menu or button action: a URL to load or a script to run. */
    public void executeAction(String action) {
        // Empty or null actions are ignored; anything isUrl rejects is run as script.
        if (action == null || action.length() == 0) {
            return;
        }
        if (isUrl(action)) {
            loadUrl(action);
        } else {
            executeJs(action);
        }
    }

    public void executeOption(String option) {
        executeAction(option);
    }

    public void sendOption(String option) {
        executeAction(option);
    }

    private static boolean isUrl(String s) {
        // A URL here is any string containing "://" or starting with "about:"; "javascript:go()"
        // and "mailto:x" count as script or event names.
        return s != null && (s.contains("://") || s.startsWith("about:"));
    }

    // --- loading indicator

    public void showLoading() {
        showLoading(null);
    }

    /** A spinner (with the text) over the page. */
    public void showLoading(String text) {
        // The spinner box is built once over the nearest stacking layout; without such a layout
        // nothing is shown and a later call tries again.
        if (loadingView == null) {
            ViewGroup host = hostFor(webView);
            if (host == null) {
                return;
            }
            LinearLayout box = new LinearLayout(activity);
            box.setGravity(Gravity.CENTER);
            box.setOrientation(LinearLayout.VERTICAL);
            box.addView(new ProgressBar(activity));
            loadingText = new TextView(activity);
            box.addView(loadingText);
            loadingView = box;
            host.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // A null text hides the label so only the spinner shows; bringToFront puts the box over
        // the web view on each call.
        loadingText.setText(text == null ? "" : text);
        loadingText.setVisibility(text == null ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
    }

    /** The nearest layout over the web view that lays children on top of each other. */
    private static ViewGroup hostFor(View view) {
        // Walks up the parents and stops at the first FrameLayout or RelativeLayout; null comes
        // back only when no ancestor is either.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof FrameLayout || v.getParent() instanceof RelativeLayout) {
                return (ViewGroup) v.getParent();
            }
        }
        return null;
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    public void notifyDownloadStarted() {
        // Shows the spinner with a fixed download text; onDownloadFinished or any finished page
        // hides it again.
        showLoading("正在下载…");
    }

    public void onDownloadFinished() {
        hideLoading();
    }

    // --- file chooser

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    /** Where the camera saves a photo taken for the page. */
    public String getCameraFilePath() {
        return cameraFilePath;
    }

    /** The kind of file the page's next file input takes: "image" (the default), "video", "audio" or any. */
    public void setFileInputType(String type) {
        fileInputType = type;
    }

    /** Opens a chooser for the page's file input (with the camera for images); the result comes to the activity. */
    private void chooseFile() {
        String type = fileInputType == null || fileInputType.length() == 0 ? "image" : fileInputType;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType(type.contains("/") ? type : type + "/*");
        Intent chooser = Intent.createChooser(pick, null);
        if (type.startsWith("image")) {
            // The photo goes to the image cache directory, else the external cache, else the app's
            // internal cache.
            File dir = DiskCache.getInstance().getDir(DiskCache.IMAGES);
            if (dir == null) {
                dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
            }
            dir.mkdirs();
            // A new name per chooser, camera_<millis>.jpg, so the path belongs to the latest image
            // chooser; it is not cleared when another type is chosen.
            cameraFilePath = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
            // The camera sits beside the content pickers in one chooser.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
        }
        // The chosen file or photo comes back to the activity's onActivityResult under
        // REQUEST_FILE_CHOOSER.
        activity.startActivityForResult(chooser, REQUEST_FILE_CHOOSER);
    }

    private final class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the web view from loading the URL itself.
            return listener.onOverridUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            listener.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the pull-to-refresh animation and hides the spinner on every finished page,
            // whether or not either was shown.
            if (view.getParent() instanceof PullToRefreshWebView) {
                ((PullToRefreshWebView) view.getParent()).onRefreshComplete();
            }
            hideLoading();
            listener.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            listener.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            listener.onReceivedSslError(view, handler, error);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            listener.onUpdateVisitedHistory(view, url, isReload);
        }
    }

    private final class Chrome extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page's title replaces any title given to a load call, so getTitle follows the
            // page.
            WebClient.this.title = title;
            listener.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams params) {
            // Whoever answers uploadMessage passes one Uri; this wrapper turns it into the array
            // the web view wants, and null into null, which tells the page no file was chosen.
            uploadMessage = new ValueCallback<Uri>() {
                @Override
                public void onReceiveValue(Uri uri) {
                    filePathCallback.onReceiveValue(uri == null ? null : new Uri[] {uri});
                }
            };
            chooseFile();
            // true means the chooser is handled here, so the callback must be answered once,
            // through uploadMessage, for the page's next file input to work.
            return true;
        }
    }
}
