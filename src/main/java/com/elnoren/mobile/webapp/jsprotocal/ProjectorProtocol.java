/*
 * Serves two page commands with one executor. The begin command opens ProjectorSettingsActivity,
 * and the stop command sends the screen-capture broadcast. accept records the matched name in
 * clientName and handle branches on that stored name, so accept must run with the command's name
 * before handle.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.projector.ProjectorSettingsActivity;
import com.gartetor.ui.WebClient;

/**
 * 电子投影仪：开始投影 / 停止投影
 */

public class ProjectorProtocol extends BaseJsProtocalExecutor {

	private static final String BEGIN_PROJECTOR = "CLIENT_BEGIN_PROJECTOR";
	private static final String STOP_PROJECTOR = "CLIENT_STOP_PROJECTOR";

	private Activity hostActivity;

	public ProjectorProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		this.hostActivity = activity;
	}

	@Override
	public void handle(String data) {
		if (BEGIN_PROJECTOR.equals(clientName)) {
			Intent intent = new Intent(this.hostActivity, ProjectorSettingsActivity.class);
			this.hostActivity.startActivity(intent);
		} else if (STOP_PROJECTOR.equals(clientName)) {
			Intent stopScreenIntent = new Intent("com.elnoren.mobile.broadcast.screen_capture");
			this.hostActivity.sendBroadcast(stopScreenIntent);
		}
	}

	@Override
	public boolean accept(String clientName) {
		// Any other name leaves clientName unchanged and returns false.
		boolean accept = false;

		if (BEGIN_PROJECTOR.equals(clientName) || STOP_PROJECTOR.equals(clientName)) {
			this.clientName = clientName;
			accept = true;
		}

		return accept;
	}

}
