/*
 * Chrome client for BaseWebView that logs JavaScript dialogs and also shows alert messages as a
 * long toast. The dialog result itself is left to the default WebChromeClient handling.
 */
package com.elnoren.fanya.aphone.view;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

class BaseWebChromeClient extends WebChromeClient {
	final BaseWebView webView;

	BaseWebChromeClient(BaseWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Log.d("MyWebView", "url:" + url +"\nmessage:" + message);
		// The toast uses the owning view's context and is shown in addition to whatever the
		// superclass does with the alert.
		Toast.makeText(webView.getContext(), message, Toast.LENGTH_LONG).show();
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		Log.d("MyWebView: onJsConfirm", "url:" + url +"\nmessage:" + message);
		// Confirm and prompt dialogs are only logged, with no toast.
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		Log.d("MyWebView: onJsPrompt", "url:" + url +"\nmessage:" + message);
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
}
