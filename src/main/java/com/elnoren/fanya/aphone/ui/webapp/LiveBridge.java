/*
 * Handles CLIENT_OPEN_LIVE messages by passing a non-empty payload unchanged to
 * NavigatorHolder.openByName() with the bridge's activity; empty payloads are ignored.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.app.Activity;
import android.webkit.WebView;

import com.elnoren.fanya.aphone.NavigatorHolder;
import com.gartetor.util.StringUtils3;

public class LiveBridge extends BaseJsBridge {

	public LiveBridge(Activity activity, WebView webView) {
		super(activity, webView);
		bridgeName = "CLIENT_OPEN_LIVE";
	}

	@Override
	public void handle(String data) {
		if (!StringUtils3.isEmpty(data)) {
			NavigatorHolder.getInstance().openByName(activity, data);
		}
	}

}
