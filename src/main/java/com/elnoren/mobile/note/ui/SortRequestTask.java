/*
 * Posts the sort parameters to the URL and checks the JSON reply's integer result: 1 sends message
 * 0 to the activity's handler and then finishes the activity, while any other value sends message
 * 1.
 */
package com.elnoren.mobile.note.ui;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.gartetor.util.HttpUtils2;

class SortRequestTask implements Runnable {
	final GroupListInNoteSortCoverActivity activity;
	final String url;
	final List params;

	SortRequestTask(GroupListInNoteSortCoverActivity act, String urlAdd, 
					List params) {
		this.activity = act;
		this.url = urlAdd;
		this.params = params;
	}

	@Override
	public void run() {
		String json = HttpUtils2.postFormSafe(url, params);
		try {
			JSONObject _data = new JSONObject(json);
			int resultCode = _data.getInt("result");
			if (resultCode == 1) {
				this.activity.handler.sendEmptyMessage(0);
				this.activity.finish();
			} else {
				this.activity.handler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
