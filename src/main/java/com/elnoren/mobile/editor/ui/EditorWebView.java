/*
 * WebView that hosts the local HTML editor page and talks to it through HtmlEditorBridge. When the
 * view is inflated, it enables JavaScript, creates the bridge and loads the asset page, then
 * schedules a draft restore. callScript and reset only delegate to the bridge.
 */
package com.elnoren.mobile.editor.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnoren.mobile.editor.html.HtmlEditorBridge;

public class EditorWebView extends WebView {

    HtmlEditorBridge bridge;
    /**
     * Handler() binds to the Looper of the thread that constructs the view, normally the UI
     * thread.
     */
    private Handler handler = new Handler();

    public EditorWebView(Context context) {
        super(context);
    }

    public EditorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditorWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initSettings();
        bridge = new HtmlEditorBridge(this);
        // Page loading is asynchronous, and the restore is tied to a fixed 5000 ms delay instead
        // of onPageFinished.
        loadUrl("file:///android_asset/editor/html_editor.html");
        // 等待js页面加载完毕, 恢复草稿
        handler.postDelayed(new BridgeInitTask(this), 5000);
    }

    // 初始化webView设置
    private void initSettings() {
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps navigation inside this WebView instead of handing URLs to
        // another app.
        setWebViewClient(new EditorWebViewClient());
    }

    /**
     * 加载插入图片
     *
     * @param html
     */
    public void callScript(String html) {
        bridge.insertImage(html);
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Delegates to bridge.getContent and returns nothing to the caller.
        bridge.getContent();
    }

    private class EditorWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
}
