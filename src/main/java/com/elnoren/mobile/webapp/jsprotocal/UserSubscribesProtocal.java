/*
 * Opens another user's subscription tabs for a CLIENT_USER_SUBSCRIBES call. The message's userInfo
 * object supplies uid and realName, which openUserSubscribes passes to SubscriptionTabFragment
 * hosted by ContainerFragmentActivity.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 打开用户的订阅
 * 
 *
 */
public class UserSubscribesProtocal extends BaseJsProtocalExecutor {
	private Activity hostActivity;

	public UserSubscribesProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		this.hostActivity = activity;
		clientName = "CLIENT_USER_SUBSCRIBES";
	}

	@Override
	public void handle(String message) {
		if (!StringUtils3.isEmpty(message)) {
			try {
				// If userInfo is absent, optJSONObject returns null and the next line throws. The
				// catch only logs it, so nothing opens.
				JSONObject attrJson = new JSONObject(message).optJSONObject("userInfo");
				openUserSubscribes(attrJson.optString("uid"), attrJson.optString("realName"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void openUserSubscribes(String uid, String name) {
		Intent intent = new Intent(hostActivity, ContainerFragmentActivity.class);
		intent.putExtra("class", SubscriptionTabFragment.class.getName());
		Bundle bundle = new Bundle();
		// Unlike OpenSubscribesProtocal, only uid is sent, with no puid fallback and no check for
		// the current user.
		bundle.putString("uid", uid);
		bundle.putString("name", name);
		intent.putExtra("data", bundle);
		hostActivity.startActivity(intent);
	}
}
