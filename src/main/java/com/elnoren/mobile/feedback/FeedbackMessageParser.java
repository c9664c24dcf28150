/*
 * Fetches a feedback payload over HTTP and turns its "msg" JSON array into FeedbackMessage
 * objects. The request is a POST or a GET depending on the flag. Each array element is read field
 * by field, and only the keys that are present are copied. A media type is then derived from
 * whether an image URL was set. The method returns null when the response is null or has no "msg"
 * key. Malformed JSON raises an exception to the caller.
 */
package com.elnoren.mobile.feedback;

import android.util.Log;

import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackMessageParser {

	private static final String TAG = FeedbackMessageParser.class.getSimpleName();

	public static List<FeedbackMessage> parseFeedbackMessages(String strUrl, boolean isPost) throws Exception {
		// Stays null unless a "msg" array is found, so null means "no message list" rather than
		// "no messages".
		List<FeedbackMessage> results = null;

		String feedbackMessageStr = null;
		if (isPost) {
			feedbackMessageStr = HttpUtils2.postString(strUrl);
		} else {
			feedbackMessageStr = HttpUtils2.getString(strUrl);
		}
		Log.d(TAG, "feedback message str : " + feedbackMessageStr);
		if (feedbackMessageStr != null) {
			JSONObject jsonObject = new JSONObject(feedbackMessageStr);
			if (jsonObject.has("msg")) {
				JSONArray msgs = jsonObject.getJSONArray("msg");
				if (msgs != null) {
					int len = msgs.length();
					// A present but empty array yields an empty list, not null.
					results = new ArrayList<FeedbackMessage>();
					FeedbackMessage res = null;
					for (int i = 0; i < len; i++) {
						// Elements that opt returns as null are skipped, so the result can be
						// shorter than the array.
						jsonObject = (JSONObject) msgs.opt(i);
						if (jsonObject != null) {
							res = new FeedbackMessage();

							if (jsonObject.has("id")) {
								res.setId(jsonObject.getInt("id"));
							}

							if (jsonObject.has("type")) {
								int type = jsonObject.getInt("type");
								res.setMessageType(type);
							}

							if (jsonObject.has("content")) {
								res.setContent(jsonObject.getString("content"));
							}

							if (jsonObject.has("image")) { // Url
								res.setImageUrl(jsonObject.getString("image"));
							}

							if (jsonObject.has("imageName")) {
								res.setImageName(jsonObject.getString("imageName"));
							}

							if (jsonObject.has("inserttime")) {
								res.setTime(jsonObject.getLong("inserttime"));
							}

							// media type 0 when an image URL is present, otherwise 1
							if (res.getImageUrl() != null && !res.getImageUrl().trim().equals("")) {
								res.setMediaType(0);
							} else {
								res.setMediaType(1);
							}

							results.add(res);
						}
					}
				}
			}
		}

		return results;
	}
}
