/*
 * Receives API responses for TeacherClassActivity and posts each one, with its success flag, to
 * the activity's Handler as a TeacherResponseRunnable, so it is handled on that Handler's thread.
 */
package com.elnoren.fanya.aphone.ui.courselist;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class TeacherClassCallback implements FanyaApi.OnResponseListener {
    final TeacherClassActivity activity;

    TeacherClassCallback(TeacherClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject paramJSONObject, boolean paramBoolean) {
        this.activity.handler.post(new TeacherResponseRunnable(this, paramJSONObject, paramBoolean));
    }
}
