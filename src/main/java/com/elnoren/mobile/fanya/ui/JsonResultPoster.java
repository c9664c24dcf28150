/*
 * Runnable queued by JsonResultCallback2 that passes the stored response and success flag to
 * CourseResponseHandler.handleResponse along with the fragment's activity.
 */
package com.elnoren.mobile.fanya.ui;

import org.json.JSONObject;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

class JsonResultPoster implements Runnable {
    final JsonResultCallback2 owner;
    final JSONObject result;
    final boolean success;

    JsonResultPoster(JsonResultCallback2 callback, JSONObject response, boolean isSuccess) {
        this.owner = callback;
        this.result = response;
        this.success = isSuccess;
    }

    @Override
    public void run() {
        // Responses that arrive after the activity is destroyed are dropped, since handling needs
        // a live activity.
        if (!CommonUtils2.isActivityDestroyed(owner.fragment.getActivity())) {
            CourseResponseHandler.handleResponse(owner.fragment.getActivity(), result,
                    success);
        }
    }
}
