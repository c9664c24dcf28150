/*
 * Opens the topic detail screen for a CLIENT_OPEN_TOPIC call. It passes the group id, BBS id and
 * topic id from the JSON message, plus a from code derived from source. The screen is started for
 * result with REQUEST_CODE_TOPIC, and onActivityResult only defers to the base class.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 打开话题详情界面
 * 
 * 
 */
public class OpenTopicProtocal extends BaseJsProtocalExecutor {

	public final static int REQUEST_CODE_TOPIC = 0xff99;
	private Activity hostActivity;

	public OpenTopicProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_OPEN_TOPIC";
		this.hostActivity = activity;
	}

	@Override
	public void handle(String message) {
		if (!StringUtils3.isEmpty(message)) {
			try {
				JSONObject jsonObject = new JSONObject(message);
				String groupId = jsonObject.optString("GroupId");
				String groupBBSId = jsonObject.optString("Groupbbsid");
				// optInt gives 0 for a missing or non-numeric TopicId or source, and the values
				// are forwarded anyway.
				int topicId = jsonObject.optInt("TopicId");
				int source = jsonObject.optInt("source");

				Intent intent = new Intent(hostActivity, TopicBodyActivity.class);
				Bundle bundle = new Bundle();
				// source 2 maps to from 8. Source 1, any other value and a missing source all map
				// to 4.
				if (source == 2) {
					bundle.putInt("from", 8);
				} else if (source == 1) {
					bundle.putInt("from", 4);
				} else {
					bundle.putInt("from", 4);
				}
				bundle.putString("groupId", groupId);
				bundle.putString("groupBBSId", groupBBSId);
				bundle.putInt("topicId", topicId);
				intent.putExtra("args", bundle);
				// Started directly on the host activity, so the result arrives in that activity's
				// own onActivityResult.
				hostActivity.startActivityForResult(intent, REQUEST_CODE_TOPIC);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
