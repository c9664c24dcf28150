/*
 * Runs on the fragment's main handler and passes an API result to CourseResponseHandler. It skips
 * the result when CommonUtils2 reports the fragment's context activity as destroyed, so late
 * responses do not act on it.
 */
package com.elnoren.fanya.aphone.ui.chapter;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class PostResultRunnable implements Runnable {
	final DataCallbackListener listener;
	final JSONObject result;
	final boolean succeeded;

	PostResultRunnable(DataCallbackListener listener, JSONObject result, boolean succeeded) {
		this.listener = listener;
		this.result = result;
		this.succeeded = succeeded;
	}

	public void run() {
		if (!CommonUtils2.isActivityDestroyed(listener.activity.context)) {
			CourseResponseHandler.handle(listener.activity.context, result, succeeded);
		}
	}
}
