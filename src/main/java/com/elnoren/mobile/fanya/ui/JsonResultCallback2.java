/*
 * Receives course API responses and reposts each response, with its success flag, through the
 * fragment's handler as a JsonResultPoster. Handling therefore runs on the handler's thread, not
 * the caller's.
 */
package com.elnoren.mobile.fanya.ui;

import org.json.JSONObject;

import com.elnoren.fanya.common.api.FanyaApi;

class JsonResultCallback2 implements FanyaApi.OnResponseListener {
    final TeacherCourseFragment fragment;

    JsonResultCallback2(TeacherCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final JSONObject response, final boolean success) {
        fragment.handler.post(new JsonResultPoster(this, response, success));
    }
}
