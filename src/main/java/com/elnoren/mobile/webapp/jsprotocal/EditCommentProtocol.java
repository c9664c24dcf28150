/*
 * Opens CreateTopicActivity in edit mode for a topic named by the page, then tells the page to
 * refresh once that screen returns RESULT_OK. handle builds the launch intent from the JSON fields
 * and starts it for result with REQUEST_EDIT. onActivityResult matches that same code before
 * firing CLIENT_REFRESH_EVENT on the web client.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.CreateTopicActivity;
import com.gartetor.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑评论
 * 
 * 
 */
public class EditCommentProtocol extends BaseJsProtocalExecutor {

	public EditCommentProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_RESCOMMENT_EDIT";
		this.hostActivity = activity;
	}

	private Activity hostActivity;
	
	private static final int REQUEST_EDIT = 1;

	@Override
	public void handle(String data) {
		if (data != null) {
			try {
				JSONObject jsonObj = new JSONObject(data);
				// The keys are matched with the exact casing shown. A missing key gives an empty
				// string rather than an exception.
				String topicId = jsonObj.optString("TopicId");
				String groupId = jsonObj.optString("groupid");
				String groupbbsId = jsonObj.optString("Groupbbsid");
				
				Group group=new Group();
				group.setBbsid(groupbbsId);
				group.setId(groupId);
				
				Intent mIntent = new Intent(hostActivity, CreateTopicActivity.class);
				Bundle mBunble=new Bundle();
				mBunble.putString("topicId", topicId);
				mBunble.putParcelable("groupInfo", group);
				// The bundle travels inside the "args" extra, not as top-level extras.
				mBunble.putInt("from", 2);
				mIntent.putExtra("args", mBunble);
				hostActivity.startActivityForResult(mIntent,REQUEST_EDIT);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks must pass, so a canceled edit or a result for another request code sends no
		// refresh.
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT) {
			webClient.triggerEvent("CLIENT_REFRESH_EVENT");
		}
	}
}
