/*
 * Shows each JavaScript alert of the fragment's WebView as a long toast and confirms it at once,
 * so the script goes on without a dialog.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Shows the alerts of the page of WebAppFragment as toasts.
 */
class FragmentWebChromeClient extends WebChromeClient {

    final WebAppFragment fragment;

    FragmentWebChromeClient(WebAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // When the fragment has no activity, the toast is skipped.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        }
        // The alert is still confirmed, and returning true tells the WebView that it has been
        // handled.
        result.confirm();
        return true;
    }
}
