/*
 * Carries one API response posted by CourseResultCallback. When run on the fragment's handler, it
 * passes the response and success flag to CourseResponseHandler with the fragment's activity,
 * unless CommonUtils2 reports that activity as finished.
 */
package com.elnoren.mobile.fanya.ui;

import org.json.JSONObject;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

class PostResultRunnable implements Runnable {
    final CourseResultCallback owner;
    final JSONObject object;
    final boolean success;

    PostResultRunnable(CourseResultCallback cb, JSONObject object, boolean success) {
        this.owner = cb;
        this.object = object;
        this.success = success;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityFinished(owner.fragment.getActivity())) {
            CourseResponseHandler.handleResponse(owner.fragment.getActivity(), object, success);
        }
    }

}
