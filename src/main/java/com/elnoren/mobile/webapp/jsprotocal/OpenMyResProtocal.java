/*
 * Handles a CLIENT_OPEN_MYRES page call by opening ResourceActivity from the host activity.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.resource.ResourceActivity;
import com.gartetor.ui.WebClient;

/**
 * 打开个人资源列表
 * 
 *
 */
public class OpenMyResProtocal extends BaseJsProtocalExecutor {
	private Activity hostActivity;

	public OpenMyResProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_OPEN_MYRES";
		this.hostActivity = activity;
	}

	@Override
	public void handle(String message) {
		// The message is never read, so any message, including null or empty, opens the same
		// screen.
		Intent intent = new Intent(hostActivity, ResourceActivity.class);
		hostActivity.startActivity(intent);
	}
}
