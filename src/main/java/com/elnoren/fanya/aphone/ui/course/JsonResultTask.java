/*
 * Hands json and the success flag to CourseResponseHandler, but only while CommonUtils2 reports
 * the fragment's context activity as not destroyed. If the activity is destroyed, the response is
 * dropped without any handling.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class JsonResultTask implements Runnable {
    final JsonResultCallback callback;
    final JSONObject json;
    final boolean success;

    JsonResultTask(JsonResultCallback callback, JSONObject json, boolean success) {
        this.callback = callback;
        this.json = json;
        this.success = success;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityDestroyed(callback.fragment.context))
            CourseResponseHandler.handleResponse(callback.fragment.context, json, success);
    }
}
