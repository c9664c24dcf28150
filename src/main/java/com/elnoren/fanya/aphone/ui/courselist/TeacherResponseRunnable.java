/*
 * Runs on TeacherClassActivity's Handler and passes one API response and its success flag to
 * CourseResponseHandler. The response is dropped when CommonUtils2.isActivityDestroyed reports the
 * activity as destroyed.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class TeacherResponseRunnable
        implements Runnable {
    @Override
    public void run() {
        if (!CommonUtils2.isActivityDestroyed(this.parent.activity))
            CourseResponseHandler.handleResponse(this.parent.activity, this.response, this.success);
    }

    TeacherResponseRunnable(TeacherClassCallback parent, JSONObject response, boolean success) {
        this.parent = parent;
        this.response = response;
        this.success = success;
    }

    final TeacherClassCallback parent;
    final JSONObject response;
    final boolean success;
}
