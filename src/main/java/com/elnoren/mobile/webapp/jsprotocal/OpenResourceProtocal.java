/*
 * Opens a resource described by a CLIENT_OPEN_RES page call. handle parses the JSON into a
 * Resource, tags it with the current page URL as referer and hands it to a fresh ResourceOpener.
 * The opener is kept in a field so that ResourceLoginNavigator can retry it after a unit is chosen
 * during login. onDestroy detaches that navigator.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ChannelParser;
import com.gartetor.ui.WebClient;

import org.json.JSONObject;

/**
 * 打开资源
 * 
 *
 */
public class OpenResourceProtocal extends BaseJsProtocalExecutor {

	ResourceOpener resourceOpener;
	/**
	 * A single navigator instance serves every call and is removed in onDestroy.
	 */
	private LoginNavigator loginNavigator = new ResourceLoginNavigator(this);

	public OpenResourceProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_OPEN_RES";
	}

	@Override
	public void handle(String message) {
		if (CommonUtils.isFastClick(300L)) { //防止多次点击
			return;
		}
		try {
			JSONObject json = new JSONObject(message);
			Resource resource = ChannelParser.parseResource(json);

			resourceOpener = new ResourceOpener(activity);
			if (accountCallback != null) {
				accountCallback.addLoginListener(loginNavigator);
			}
			// Without an account callback, the opener is given a null login listener.
			resourceOpener.setLoginListener(accountCallback);
			resource.setReferer(webClient.getWebView().getUrl());
			resourceOpener.openResource(resource);
		} catch (Exception e) {
			// Any failure, including malformed JSON, is only logged.
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		//用完移除回调
		if (accountCallback != null && loginNavigator != null) {
			accountCallback.removeLoginListener(loginNavigator);
		}
		super.onDestroy();
	}
}
