/*
 * Keeps StatisticsWebAppActivity's url field in step with navigation in its WebView and drives its
 * loading view from each page start to each page finish.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StatisticsWebViewClient extends WebViewClient {

    final StatisticsWebAppActivity activity;

    StatisticsWebViewClient(StatisticsWebAppActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading in the same view keeps links inside this activity, and url
        // then tracks the page now shown.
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
