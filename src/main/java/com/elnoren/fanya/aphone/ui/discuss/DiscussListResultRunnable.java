/*
 * Passes a list response to CourseResponseHandler on the handler's thread, using the fragment's
 * current activity, and drops the response when CommonUtils reports that activity destroyed, as
 * after the user leaves the screen.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils;

import org.json.JSONObject;

class DiscussListResultRunnable implements Runnable {
  final DiscussListCallback callback;
  final JSONObject result;
  final boolean success;

  DiscussListResultRunnable(DiscussListCallback callback, JSONObject result, boolean success) {
    this.callback = callback;
    this.result = result;
    this.success = success;
  }

  @Override
  public void run() {
    if (!CommonUtils.isActivityDestroyed(this.callback.fragment.getActivity())) {
      CourseResponseHandler.handleResponse(this.callback.fragment.getActivity(), this.result, this.success);
    }

  }
}
