/*
 * Runs on the fragment's Handler thread and hands an API response and its flag to
 * CourseResponseHandler.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class JsonResultRunnable implements Runnable {

    final JsonResultCallback owner;
    final JSONObject result;
    final boolean success;

    JsonResultRunnable(JsonResultCallback owner, JSONObject result, boolean flag) {
        this.owner = owner;
        this.result = result;
        this.success = flag;
    }

    @Override
    public void run() {
        // Skips the response once the fragment's activity is destroyed, so late replies do not act
        // on a closed screen.
        if (!CommonUtils2.isActivityDestroyed(owner.fragment.getActivity())) {
            CourseResponseHandler.handleResponse(owner.fragment.getActivity(), result, success);
        }
    }

}
