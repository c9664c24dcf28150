/*
 * Handles a posted course API response on the fragment's handler thread, passing it to
 * CourseResponseHandler only while the fragment's activity still exists.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class PostResultRunnable implements Runnable {
	final CourseLoadCallback callback;
	final JSONObject response;
	/**
	 * Holds the islocal flag exactly as passed to the constructor.
	 */
	final boolean success;

	PostResultRunnable(CourseLoadCallback courseLoadCallback, JSONObject response, boolean islocal) {
		callback = courseLoadCallback;
		this.response = response;
		success = islocal;
	}

	@Override
	public void run() {
		// Returns early when the activity is destroyed, so no handling runs against a dead
		// context.
		if (CommonUtils2.isActivityDestroyed(callback.fragment.getActivity()))
			return;
		CourseResponseHandler.handleResponse(callback.fragment.getActivity(), response, success);
	}
}
