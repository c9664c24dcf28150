package com.elnoren.fanya.aphone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseWebView extends WebView {
	
	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initWebView();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initWebView();
	}

	public BaseWebView(Context context) {
		super(context);

		initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		final WebSettings settings = this.getSettings();
		settings.setJavaScriptEnabled(true);
		this.setWebViewClient(new BaseWebViewClient(this));
		this.setWebChromeClient(new BaseWebChromeClient(this));
	}
	
	@Override
	public void loadUrl(String url) {
		if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		
		super.loadUrl(url);
	}
}
