/*
 * Downloads one message body on a worker thread for MessageBodyActivity and hands the result to
 * the activity's handler as message what 1. Each branch inside the try, and the catch, posts a
 * MessageBody, so empty replies, server errors and exceptions reach the UI thread too. In those
 * cases the body holds an error text or an empty string instead of content. Only a successful,
 * non-blank body is written to the activity's store.
 */
package com.elnoren.mobile.messagecenter;

import com.gartetor.bookstore.R;
import com.gartetor.util.HttpUtils2;

import org.json.JSONObject;

class BodyFetchTask implements Runnable {
	final MessageBodyActivity activity;
	final String url;

	BodyFetchTask(MessageBodyActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		// The ids are copied before the request, so error results still carry the message and
		// category they belong to.
		MessageBody msgBody = new MessageBody();
		msgBody.setCateId(activity.msgProfile.getCategory().getId());
		msgBody.setMsgId(activity.msgProfile.getId());
		msgBody.setTypeId(activity.msgProfile.getTypeid());
		try {
			String result = HttpUtils2.fetchString(url);
			if (result == null || result.trim().equals("")) {
				msgBody.setBody("");
				activity.handler.obtainMessage(1, msgBody).sendToTarget();
			} else {
				JSONObject json = new JSONObject(result);
				// A result other than 1 is a server-side failure; its errorMsg text, or an empty
				// string, is shown in place of the body and is not cached.
				if (json.optInt("result", 0) != 1) {
					msgBody.setBody(json.optString("errorMsg", ""));
					activity.handler.obtainMessage(1, msgBody).sendToTarget();
				} else {
					JSONObject jsItem = json.optJSONObject("msg");
					if (jsItem == null) {
						msgBody.setBody("");
						activity.handler.obtainMessage(1, msgBody).sendToTarget();
					} else {
						String content = jsItem.optString("body", "");
						msgBody.setBody(content);
						// Only non-blank content is cached, so a blank reply leaves no row and the
						// next open of this message asks the server again.
						if (content != null && !content.trim().equals("")) {
							activity.bodyStore.insertBody(msgBody);
						}
						activity.handler.obtainMessage(1, msgBody).sendToTarget();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			msgBody.setBody(activity.getString(R.string.loading_failed));
			activity.handler.obtainMessage(1, msgBody).sendToTarget();
		}
	}
}
