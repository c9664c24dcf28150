/*
 * Runs on StudentClassFragment's Handler and passes one API response and its success flag to
 * CourseResponseHandler. The response is dropped when CommonUtils2.isActivityDestroyed reports the
 * fragment's activity as destroyed.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class StudentResponseRunnable
        implements Runnable {
    @Override
    public void run() {
        if (!CommonUtils2.isActivityDestroyed(this.parent.owner.getActivity()))
            CourseResponseHandler.handleResponse(this.parent.owner.getActivity(), this.response, this.success);
    }

    StudentResponseRunnable(StudentClassCallback owner, JSONObject response, boolean success) {
        this.parent = owner;
        this.response = response;
        this.success = success;
    }

    final StudentClassCallback parent;
    final JSONObject response;
    final boolean success;
}
