/*
 * Sends each link navigation back through the view's loadUrl and returns true, which keeps links
 * inside the view.
 */
package com.elnoren.fanya.aphone.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BaseWebViewClient extends WebViewClient {
	final BaseWebView webView;

	BaseWebViewClient(BaseWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
