/*
 * Opens the topic creation screen from a page call. It parses groupInfo into a Group, an optional
 * numeric folderId into a TopicFolder, and source (0 when absent), and passes all of them in an
 * args bundle.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.ui.CreateTopicActivity;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

public class CreateTopicProtocol extends BaseJsProtocalExecutor {


	public static final int DEFAULT_SOURCE = 1;

	public CreateTopicProtocol(Activity ctx, WebClient wc) {
		super(ctx, wc);
		clientName = "CLIENT_OPEN_CREATE_TOPIC";
	}

	@Override
	public void handle(String callback) {
		// Any failure, such as a missing groupInfo making jGroup null or a non-numeric folderId,
		// is caught and logged, and no screen opens.
		try {
			if (!StringUtils3.isBlank(callback)) {
				JSONObject params = new JSONObject(callback);
				String folderId = params.optString("folderId");
				JSONObject jGroup = params.optJSONObject("groupInfo");
				int source = params.optInt("source", 0);
				Group group = JsonParser.getInstance().fromJson(jGroup.toString(), Group.class);
				Intent intent = new Intent(activity, CreateTopicActivity.class);
				Bundle args = new Bundle();
				args.putParcelable("groupInfo", group);
				if (!StringUtils3.isBlank(folderId)) {
					TopicFolder folder = new TopicFolder();
					folder.setId(Integer.valueOf(folderId));
					args.putParcelable("folder", folder);
				}
				args.putInt("source", source);
				intent.putExtra("args", args);
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
