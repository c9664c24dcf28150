/*
 * AsyncTask that fetches the text at a URL with HttpUtils2 in the background and hands the string
 * to an optional TaskCallback on the main thread. setCallback must be called before execute if the
 * callback is to receive onPreExecute.
 */
package com.elnoren.mobile.contacts;

import android.os.AsyncTask;

import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

/**
 * 该类用于请求文本数据的异步任务
 */
public class TextRequestTask extends AsyncTask<Object, Void, String> {
	private TaskCallback callback = null;

	@Override
	protected String doInBackground(Object... params) {
		return fetchText(params);
	}

	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) callback.onPreExecute();
	}

	protected String fetchText(Object... params) {
		// The URL is the first parameter's toString, so at least one non-null parameter is
		// required.
		String url = params[0].toString();
		if (params.length == 1) {
			return HttpUtils2.fetchString(url);
		} else {
			return HttpUtils2.fetchString(url);
		}
	}

	protected void deliverResult(String result) {
		// Without a callback, the fetched text is dropped.
		if (callback != null) callback.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}
}
