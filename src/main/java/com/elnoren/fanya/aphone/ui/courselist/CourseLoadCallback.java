/*
 * Receives API responses for course loads and hands each one to the owning fragment's handler.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class CourseLoadCallback implements FanyaApi.OnResponseListener {
	final MyClassFragment fragment;

	CourseLoadCallback(MyClassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response, boolean islocal) {
		// The response and flag are wrapped in a runnable and posted, so they are handled on the
		// handler's thread, not the caller's.
		fragment.handler.post(new PostResultRunnable(this, response, islocal));
	}
}
