package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Hears what a WebClient's page does; extend it and override the calls that the caller needs.
 */
public class WebClientListener {

    /** True when the URL is handled here and the web view must not load it. */
    public boolean onOverridUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** A page with a bad certificate is not shown. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    /** The web view went back (steps &lt; 0) or forward in its history. */
    public void onGoBackOrForward(int steps) {
    }
}
