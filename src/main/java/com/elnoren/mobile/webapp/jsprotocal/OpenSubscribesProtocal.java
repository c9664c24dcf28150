/*
 * Opens a user's subscriptions for a CLIENT_OPEN_SUBS call. handle reads uid, puid and uname from
 * the JSON message. openSubscribes shows the signed-in user's own resource list when either id
 * matches the current session. Otherwise it shows SubscriptionTabFragment inside
 * ContainerFragmentActivity for the given user.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ResourceActivity;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 打开个人资源列表
 * 
 *
 */
public class OpenSubscribesProtocal extends BaseJsProtocalExecutor {

	public OpenSubscribesProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_OPEN_SUBS";
	}

	@Override
	public void handle(String message) {
		try {
			// Null or empty messages do nothing, and malformed JSON is only logged.
			if (!StringUtils3.isEmpty(message)) {
				JSONObject attrJson = new JSONObject(message);

				String uid = attrJson.optString("uid");
				String puid = attrJson.optString("puid");
				String uname = attrJson.optString("uname");

				openSubscribes(uid, puid, uname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openSubscribes(String uid, String puid, String uname) {
		// A match on either uid or puid is enough to treat the page as showing the current user.
		boolean isSelfOpen = StringUtils3.isEqual(uid, SessionManager.getInstance(activity).getCurrentUid())
				|| StringUtils3.isEqual(puid, UserPrefs.getCurrentUserId(activity));
		if (isSelfOpen) {
			Intent intent = new Intent(activity, ResourceActivity.class);
			Bundle bundle = new Bundle();
			// The own-list screen is told to show a back button, since it is opened on top of the
			// web page.
			bundle.putBoolean("isShowBackBtn", true);
			intent.putExtra("args", bundle);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, ContainerFragmentActivity.class);
			intent.putExtra("class", SubscriptionTabFragment.class.getName());
			Bundle bundle = new Bundle();
			// uid takes priority, and puid is sent only when uid is empty. So the fragment
			// receives exactly one of the two keys.
			if (!StringUtils3.isEmpty(uid)) {
				bundle.putString("uid", uid);
			} else {
				bundle.putString("puid", puid);
			}
			bundle.putString("name", uname);
			intent.putExtra("data", bundle);
			activity.startActivity(intent);
		}
	}
}
