/*
 * Chrome client for CardWebView that logs JavaScript alerts before handing them to the default
 * WebChromeClient behaviour. All other dialogs keep the defaults.
 */
package com.elnoren.fanya.aphone.view;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CardWebChromeClient extends WebChromeClient {
	final CardWebView cardView;

	CardWebChromeClient(CardWebView cardView) {
		this.cardView = cardView;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		Log.d("MyWebView", "url:" + url + "\nmessage:" + message);
		return super.onJsAlert(view, url, message, result);
	}
}
