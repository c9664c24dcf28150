/*
 * Delivers a detail-screen response to CourseResponseHandler on the posting handler's thread, but
 * only while the owning activity is not destroyed, so a response arriving after the screen closes
 * is dropped.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils;

import org.json.JSONObject;

class DiscussDetailResultRunnable implements Runnable {
  final DiscussDetailCallback callback;
  final JSONObject result;
  final boolean success;

  DiscussDetailResultRunnable(DiscussDetailCallback callback, JSONObject result, boolean success) {
    this.callback = callback;
    this.result = result;
    this.success = success;
  }

  @Override
  public void run() {
    if (!CommonUtils.isActivityDestroyed(this.callback.activity)) {
      CourseResponseHandler.handleResponse(this.callback.activity, this.result, this.success);
    }

  }
}
