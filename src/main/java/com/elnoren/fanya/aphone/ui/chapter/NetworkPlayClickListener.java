/*
 * Allow button of the cellular-data prompt. It sets the static mobileDataAllowed, so later videos
 * on any bridge play without asking, then plays the video captured when the prompt was shown.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import android.content.DialogInterface;
import android.webkit.WebView;

import org.json.JSONObject;

class NetworkPlayClickListener implements DialogInterface.OnClickListener {
	final CardWebBridge bridge;
	final String jsonStr;
	final JSONObject playObject;
	final WebView webView;
	
	NetworkPlayClickListener(CardWebBridge bridge, String jsonStr, JSONObject playObject, WebView webView) {
		this.bridge = bridge;
		this.jsonStr = jsonStr;
		this.playObject = playObject;
		this.webView = webView;
	}

	public void onClick(DialogInterface dialog, int which) {
		CardWebBridge.mobileDataAllowed = true;
        bridge.playVideo(jsonStr, playObject, webView);
	}
}
