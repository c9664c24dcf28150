/*
 * Handles one knowledge status response on the fragment's handler thread. It passes the JSON and
 * the success flag to CourseResponseHandler together with the fragment's activity.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class ResponseRunnable implements Runnable {
	
	final StatusCallbackAdapter owner;
	
	final JSONObject jo;
	
	final boolean success;
	
	ResponseRunnable(StatusCallbackAdapter owner, JSONObject jo, boolean success) {
		this.owner = owner;
		this.jo = jo;
		this.success = success;
	}

	@Override
	public void run() {
		// The posted task can run after the activity is gone, so a destroyed activity drops the
		// response.
		if (CommonUtils2.isActivityDestroyed(owner.fragment.getActivity())) {
			return;
		}
		CourseResponseHandler.handleResponse(owner.fragment.getActivity(), jo, success);
	}
}
