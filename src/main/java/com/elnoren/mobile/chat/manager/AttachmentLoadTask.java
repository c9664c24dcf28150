/*
 * Fetches one group's attachment list on a background thread and hands it to an optional
 * TaskCallback. The callback gets onPreExecute before the request starts and onPostExecute with
 * the parsed list on the main thread. A null list means the response was empty or unparseable, or
 * had no "data" array.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Attachment;
import com.gartetor.common.GsonUtil;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AttachmentLoadTask extends AsyncTask<String, Boolean, List<Attachment>> {

	final TaskCallback callback;
	final AttachmentLoader owner;

	AttachmentLoadTask(AttachmentLoader owner, TaskCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	protected List<Attachment> doInBackground(String... params) {
		return parseAttachments(params);
	}

	/**
	 * A null result means the fetch or parse failed. If "data" is missing, the result is also
	 * null.
	 */
	protected List<Attachment> parseAttachments(String... params) {
		// Only the first argument is read; AttachmentLoader passes the group id here, and calling
		// execute with no arguments throws.
		String groupId = params[0];
		String url = ApiUrls.helloInfoUrl(groupId);
		String json = HttpUtils2.fetchString(url);
		if (StringUtils3.isEmpty(json)) {
			return null;
		}

		try {
			JSONArray data = new JSONObject(json).optJSONArray("data");
			if (data == null) {
				return null;
			}
			// The array is turned back into text so Gson can map it through the typed token in one
			// call.
			json = data.toString();

			Type attachmentListType = new AttachmentListTypeToken(this).getType();
			return GsonUtil.getGson().fromJson(json, attachmentListType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<Attachment> result) {
		deliverResult(result);
	}

	/**
	 * Runs on the main thread via onPostExecute; with no callback the result is dropped.
	 */
	protected void deliverResult(List<Attachment> result) {
		if (callback != null) {
			callback.onPostExecute(result);
		}
	}
}
