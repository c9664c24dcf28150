/*
 * Keeps WebAppFragment's currentUrl in step with navigation inside its WebView and drives the
 * fragment's loading view: it starts at each page start and ends with success at each page finish.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FragmentWebViewClient extends WebViewClient {

    final WebAppFragment fragment;

    FragmentWebViewClient(WebAppFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link in this same view and returning true keeps navigation inside the
        // fragment. Recording the URL lets the fragment's retry reload it.
        view.loadUrl(url);
        fragment.currentUrl = url;
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.currentUrl = url;
        fragment.loadingView.loadBegin();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.loadingView.loadEnd(true,null);
    }
}
