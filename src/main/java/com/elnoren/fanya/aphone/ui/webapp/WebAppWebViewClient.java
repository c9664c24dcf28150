/*
 * Keeps WebAppActivity's url field in step with navigation in its WebView. It also drives the
 * activity's loading view, starting it at each page start and ending it with success at each
 * finish.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebAppWebViewClient extends WebViewClient {

    final WebAppActivity activity;

    WebAppWebViewClient(WebAppActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading here keeps links inside the activity rather than handing
        // them to another app.
        view.loadUrl(url);
        activity.url = url;
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.url = url;
        activity.loadingView.loadBegin();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingView.loadEnd(true,null);
    }
}
