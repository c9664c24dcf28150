/*
 * Hands one posted API response, with its success flag, to CourseResponseHandler together with the
 * fragment's activity.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class ExamResultRunnable implements Runnable {
    private final ExamResultCallback listener;
    private final JSONObject response;
    private final boolean success;

    ExamResultRunnable(ExamResultCallback listener, JSONObject response, boolean success) {
        this.listener = listener;
        this.response = response;
        this.success = success;
    }

    @Override
    public void run() {
        // Posted responses can run after the screen is closing. When the activity is finishing,
        // the response is dropped without handling.
        if (!CommonUtils2.isActivityFinishing(listener.fragment.getActivity())) {
            CourseResponseHandler.handleResponse(listener.fragment.getActivity(), response, success);
        }
    }
}
