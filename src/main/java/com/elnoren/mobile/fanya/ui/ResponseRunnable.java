/*
 * Runs on the fragment's handler and passes a response to CourseResponseHandler together with the
 * fragment's activity. It is skipped when that activity is already destroyed.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class ResponseRunnable implements Runnable {
    final ResponseCallback owner;
    final JSONObject response;
    /**
     * Holds the fromCache flag that ResponseCallback receives.
     */
    final boolean success;

    ResponseRunnable(ResponseCallback owner, JSONObject response, boolean success) {
        this.owner = owner;
        this.response = response;
        this.success = success;
    }

    @Override
    public void run() {
        // Skipping a destroyed activity stops the handler from working with a screen that has
        // already closed.
        if (!CommonUtils2.isActivityDestroyed(owner.fragment.getActivity())) {
            CourseResponseHandler.handle(
                    owner.fragment.getActivity(), response, success);
        }
    }
}
