/*
 * Base for native handlers that web page scripts reach by bridge name. A subclass sets bridgeName,
 * accepts() matches incoming names against it, and handle() receives the payload. sendToJs() and
 * callJs() push data back by loading a javascript: URL into the held WebView. After release()
 * drops the Activity and WebView, callJs() does nothing and getActivity() returns null.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;

public abstract class BaseJsBridge implements JsBridge {
	
	protected static final int MAX_SIZE = 256;
	
	protected Activity activity;
	protected WebView webView;
	/**
	 * Empty until a subclass assigns it; accepts() rejects every name while it stays empty.
	 */
	protected String bridgeName = "";
	
	protected ArrayList<String> registeredNames = new ArrayList<String>();
	
	public BaseJsBridge(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public boolean accepts(String bridgeName) {
		if (TextUtils.isEmpty(getBridgeName()) || TextUtils.isEmpty(bridgeName)) {
			return false;
		}
		
		return getBridgeName().equals(bridgeName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
    public void release() {
        this.activity = null;
        this.webView = null;
    }

	@Override
	public abstract void handle(String data);

	public String getBridgeName() {
		return bridgeName;
	}

	public Activity getActivity() {
		return activity;
	}
	
	public void sendToJs(String data) {
		callJs(getBridgeName(), data);
	}
	
	/**
	 * data is spliced in unquoted, so it must already be a script literal. With bridgeName
	 * CLIENT_OPEN_LIVE and data {"a":1}, this loads
	 * javascript:jsBridge.trigger('CLIENT_OPEN_LIVE', {"a":1}).
	 */
	public void callJs(String bridgeName, String data) {
		String methodCall = String.format("jsBridge.trigger('%s', %s)", bridgeName, data);
		if (webView != null) {
			webView.loadUrl("javascript:" + methodCall);
		}
	}
	
	/** Returns MAX_SIZE + 1 if the name is already registered, otherwise the new count. */
	public int registerName(String name) {
		// Linear scan for duplicates: registering "a" then "b" returns 1 and 2, and registering
		// "a" again returns 257 without adding it.
		for (String registeredName : registeredNames) {
			if (name.equals(registeredName))
				return MAX_SIZE + 1;
		}
		registeredNames.add(name);
		return registeredNames.size();
	}
}
