/*
 * Receives API responses and reposts each one unchanged as a JsonResultTask on the fragment's
 * handler, so the response is handled on that handler's thread rather than the caller's.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class JsonResultCallback implements FanyaApi.OnResponseListener {
    final TeacherCourseFragment fragment;

    JsonResultCallback(TeacherCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject json, boolean success) {
        fragment.handler.post(new JsonResultTask(this, json, success));
    }
}
