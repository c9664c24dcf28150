package com.elnoren.fanya.aphone.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.common.utils.LogUtils;
import com.gartetor.util.StringUtils3;

import java.net.URLDecoder;

class CardWebViewClient extends WebViewClient {
	final CardWebView cardView;

	CardWebViewClient(CardWebView cardView) {
		this.cardView = cardView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!StringUtils3.isEmpty(url)) {
			if (url != null && url.startsWith("nativeapi:")) {
				String mediaUrl = url.replace("nativeapi:", "");
				if ("onload".equals(mediaUrl) && cardView.loadingListener != null) {
					cardView.loadingListener.onload(false);
				} else
					try {
						// The rest of the URL after the prefix is URL-decoded as UTF-8, so
						// nativeapi:a%20b plays "a b". When no loading listener is set, "onload"
						// also reaches this branch.
						String mediaUrl2 = URLDecoder.decode(mediaUrl, "utf-8");
						cardView.playMedia(mediaUrl2);
					} catch (Exception e) {
						e.printStackTrace();
					}
			} else if (url != null && url.startsWith(CardWebView.JSBRIDGE_PREFIX)) {
				if (url.contains(CardWebView.NOTIFICATION_READY)) {
					view.loadUrl("javascript:jsBridge.setDevice('android')");
				}
			} else if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
				Intent viewIntent = new Intent();
				viewIntent.setAction(android.content.Intent.ACTION_VIEW);
				viewIntent.setData(Uri.parse(url));
				view.getContext().startActivity(viewIntent);
			}
		}

		// URLs with any other scheme, and empty ones, are consumed without any action.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if (cardView.loadingView != null) {
			cardView.loadingView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtils.d(url);
		super.onPageStarted(view, url, favicon);
		if (cardView.loadingView != null) {
			cardView.loadingView.setVisibility(View.VISIBLE);
		}
	}
}
