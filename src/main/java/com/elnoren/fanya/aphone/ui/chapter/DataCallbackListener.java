/*
 * Receives API responses on any thread and reposts them to the fragment's mainHandler as a
 * PostResultRunnable, so they are handled on that handler's thread.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class DataCallbackListener implements FanyaApi.OnResponseListener {
	final ChapterPagerFragment activity;

	DataCallbackListener(ChapterPagerFragment activity) {
		this.activity = activity;
	}

	public void onResponse(final JSONObject result, final boolean succeeded) {
		activity.mainHandler.post(new PostResultRunnable(this, result, succeeded));
	}
}
