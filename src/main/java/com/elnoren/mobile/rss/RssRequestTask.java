/*
 * Sends one HTTP request in the background, reduces the JSON reply to its integer result field,
 * and delivers that number to the callback once. Parameters set through setParams take priority
 * and are posted with the URL. Otherwise an optional second argument is parsed into form
 * parameters and posted, or, when that argument is absent, the URL is fetched with redirects
 * followed using the secure flag.
 */
package com.elnoren.mobile.rss;

import android.text.TextUtils;

import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RssRequestTask extends MyAsyncTask<String, Void, Integer> {

	private List<NameValuePair> params;
	private boolean secure;

	@Override
	protected Integer doInBackground(String... params) {
		return executeRequest(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyListener(result);
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	protected Integer executeRequest(String... params) {
		String url = params[0];
		String ext = null;
		if (params.length > 1) {
			ext = params[1];
		}

		// A null URL short-circuits to 0 without any network call.
		if (url == null) {
			return 0;
		}

		// When setParams has supplied a list, any second argument is ignored.
		return this.params == null ? requestByUrl(url, ext)
				: requestWithParams(url, this.params);
	}

	public int requestByUrl(String url, String params) {
		// Both null and "" count as empty and lead to the redirect-following fetch.
		if (TextUtils.isEmpty(params)) {
			return parseResultCode(HttpUtils2.fetchStringWithRedirects(url,
					secure));
		}
		return requestWithParams(url,
				HttpUtils2.parseParams(params));
	}

	public int requestWithParams(String url, List<NameValuePair> params) {
		return parseResultCode(HttpUtils2.postFormSafe(url,
				params));
	}

	/**
	 * {"result":1} yields 1. An empty reply, a reply that is not JSON, or JSON with no result key
	 * yields 0, so 0 also covers failure.
	 */
	private int parseResultCode(String response) {
		int result = 0;
		if (!StringUtils3.isEmpty(response)) {
			try {
				result = new JSONObject(response).optInt("result");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	protected void notifyListener(Integer result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
		// The listener is cleared after a single delivery.
		listener = null;
	}

	@Override
	public TaskCallback getCallback() {
		return listener;
	}

	@Override
	public void setCallback(TaskCallback listener) {
		this.listener = listener;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}
}
