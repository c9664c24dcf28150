/*
 * Shows each JavaScript alert from the activity's WebView as a long toast and confirms it
 * immediately, so no system dialog appears.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Shows the alerts of the page of StatisticsWebAppActivity as toasts.
 */
class StatisticsWebChromeClient extends WebChromeClient {

    final StatisticsWebAppActivity activity;

    StatisticsWebChromeClient(StatisticsWebAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        // The alert is confirmed even when no toast is shown, which lets the page's script
        // continue.
        result.confirm();
        return true;
    }
}
