/*
 * Background loader that fetches a message list over HTTP, turns its "data" array into attachments
 * and reports the response's "more" flag. The listener is told before the fetch, then gets the
 * flag as a progress update on the UI thread, and finally gets the parsed list. That list is null
 * when the response is empty or not the expected JSON.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Attachment;
import com.gartetor.common.JsonParser;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AttachmentLoader2 extends AsyncTask<String, Boolean, List<Attachment>> {
	final AttachmentLoader manager;
	final TaskCallback listener;
	final String url;
	final int loadMode;

	AttachmentLoader2(AttachmentLoader manager, TaskCallback listener, String url, int loadMode) {
		this.manager = manager;
		this.listener = listener;
		this.url = url;
		this.loadMode = loadMode;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected List<Attachment> doInBackground(String... params) {
		// The execute() arguments are ignored; the request URL is built from the stored url and
		// loadMode.
		String url = ApiUrls.msgListUrl(this.url, loadMode);
		String data = HttpUtils2.fetchString(url);
		List<Attachment> result = null;
		if (!StringUtils3.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				// Throws JSONException if "data" is missing or not an array, which is caught
				// below.
				String json2 = json.getJSONArray("data").toString();
				// The token's generic superclass gives the parser the ArrayList<Attachment>
				// element type, which a plain List.class could not carry.
				Type type = new AttachmentListToken(this).getType();
				result = JsonParser.getInstance().fromJson(json2, type);
				// "more" defaults to false when absent. The flag is published only after parsing
				// succeeds, so on failure onUpdateProgress is never called and the listener gets
				// only a null result.
				publishProgress(json.optBoolean("more", false));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Boolean... values) {
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(List<Attachment> result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}
}
