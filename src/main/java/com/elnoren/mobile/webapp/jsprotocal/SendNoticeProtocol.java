/*
 * Opens a notice screen for the web page. showType 1 opens the notice list; any other value opens
 * notice creation, with recipients from "uids" and subjects from "subject" prefilled. Each uid
 * entry's uid and name go into a SelPersonInfo, and each subject entry's id and name become a
 * ContactPersonInfo in a parcelable list.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.notify.ui.NoticeListActivity;
import com.gartetor.ui.WebClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendNoticeProtocol extends BaseJsProtocalExecutor {

	private Activity activity;
	private WebClient webClient;
	public SendNoticeProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		this.clientName = "CLIENT_OPEN_SEND_NOTICE";
		this.activity = activity;
		this.webClient = webClient;
	}

	@Override
	public void handle(String arg) {
		// Created before parsing so that the creation screen still opens, with nothing prefilled,
		// when the argument cannot be parsed.
		Intent intent = new Intent(activity, CreateNoticeActivity.class);
		try {
			JSONObject paramObject = new JSONObject(arg);
			int showType = paramObject.optInt("showType",0);
			// The list screen returns early, skipping the final startActivity, so only one screen
			// opens.
			if(showType == 1){
				intent = new Intent(activity, NoticeListActivity.class);
				intent.putExtra("showType", 1);
				activity.startActivity(intent);
				return;
			}
			JSONArray uidArray = paramObject.optJSONArray("uids");
			// A missing or empty array adds no extra, leaving the creation screen without
			// preselected recipients.
			if (uidArray != null && uidArray.length() > 0) {
				SelPersonInfo selPersonInfo = new SelPersonInfo();
				for (int i = 0; i < uidArray.length(); i++) {
                    JSONObject contactObject = uidArray.optJSONObject(i);
					ContactPersonInfo personInfo = new ContactPersonInfo();
					personInfo.setUid(contactObject.optString("uid"));
					personInfo.setName(contactObject.optString("name"));
					selPersonInfo.addItem(personInfo);
				}
				intent.putExtra("selPersonInfo", selPersonInfo);
			}
			JSONArray subjectArray = paramObject.optJSONArray("subject");
			if (subjectArray != null && subjectArray.length() > 0) {
				ArrayList<ContactPersonInfo> selSubjectItems = new ArrayList<ContactPersonInfo>();
                for (int i = 0; i < subjectArray.length(); i++) {
                    JSONObject subjectObject = subjectArray.optJSONObject(i);
					ContactPersonInfo personInfo = new ContactPersonInfo();
					// Subjects reuse ContactPersonInfo, with the subject id stored in the uid
					// field.
					personInfo.setUid(subjectObject.optString("id"));
					personInfo.setName(subjectObject.optString("name"));
					selSubjectItems.add(personInfo);
				}
				intent.putParcelableArrayListExtra("selSubjectItems", selSubjectItems);
			}
		} catch (Exception e) {
			// An exception partway through still reaches startActivity, with whatever extras were
			// added before it.
			e.printStackTrace();
		}
		activity.startActivity(intent);
	}

}
