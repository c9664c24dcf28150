/*
 * Carries one API response to CourseResponseHandler.handleResponse on mainHandler's thread. The
 * activity is checked with isActivityDestroyed just before handling, so a response that arrives
 * after the activity is destroyed is dropped.
 */
package com.elnoren.fanya.aphone.ui.video;

import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class ResultRunnable implements Runnable {
    final ResultCallbackImpl callback;
    final boolean known404;
    final JSONObject response;

    ResultRunnable(ResultCallbackImpl callback, JSONObject response, boolean known404) {
        this.callback = callback;
        this.response = response;
        this.known404 = known404;
    }

    public void run() {
        if (!CommonUtils2.isActivityDestroyed(this.callback.activity)) {
            com.elnoren.fanya.common.CourseResponseHandler.handleResponse(this.callback.activity, this.response, this.known404);
        }
    }
}
