/*
 * Opens a notice for a CLIENT_OPEN_NOTICE_BYID page call. The message is parsed as JSON, and its
 * NoticeID and ClazzId go to NoticeBodyActivity as the noticeId and clazzId extras.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.notify.ui.NoticeBodyActivity;
import com.gartetor.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据id打开通知
 * 
 *
 */
public class OpenNoticeProtocal extends BaseJsProtocalExecutor {

	public OpenNoticeProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_OPEN_NOTICE_BYID";
	}

	@Override
	public void handle(String message) {
		openNotice(message);
	}

	private void openNotice(String message) {
		if (!TextUtils.isEmpty(message)) {
			JSONObject json;
			try {
				json = new JSONObject(message);
				int noticeId = json.optInt("NoticeID");
				int courseId=json.optInt("ClazzId");
				// optInt yields 0 when NoticeID is missing or not numeric, so such messages open
				// nothing. A missing ClazzId is still passed, as 0.
				if (noticeId != 0) {
					Intent intent = new Intent(activity, NoticeBodyActivity.class);
					intent.putExtra("noticeId", noticeId);
					intent.putExtra("clazzId", courseId);
					activity.startActivity(intent);
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, and no screen opens.
				e.printStackTrace();
			}

		}
	}
}
