/*
 * Runs on the fragment's handler and passes the JSON response and its success flag to the course
 * response handler. It does nothing if the fragment's activity is already destroyed, so no UI work
 * targets a finished screen.
 */
package com.elnoren.mobile.group.ui;

import org.json.JSONObject;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

class ShowResultRunnable implements Runnable {
    final boolean success;
    final JSONObject json;
    final JsonResponseListener owner;

    ShowResultRunnable(JsonResponseListener owner, JSONObject json, boolean success) {
        this.owner = owner;
        this.json = json;
        this.success = success;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityDestroyed(owner.owner.getActivity())) {
            CourseResponseHandler.handleResponse(owner.owner.getActivity(), json, success);
        }
    }
}
