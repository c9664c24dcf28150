/*
 * Turns each JavaScript alert of the activity's page into a long toast and confirms it at once, so
 * no dialog is shown.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Shows the alerts of the page of WebAppActivity as toasts.
 */
class WebAppWebChromeClient extends WebChromeClient {

    final WebAppActivity activity;

    WebAppWebChromeClient(WebAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        // Confirming and returning true marks the alert as handled, so the page's script
        // continues.
        result.confirm();
        return true;
    }
}
