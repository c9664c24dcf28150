/*
 * Receives raw API responses for the lesson-list and delete requests and posts each one, with its
 * success flag, as a PostResultRunnable on the fragment's handler, so it runs on that handler's
 * looper.
 */
package com.elnoren.mobile.fanya.ui;

import org.json.JSONObject;

import com.elnoren.fanya.common.api.FanyaApi;

class CourseResultCallback implements FanyaApi.OnResponseListener {
    final LessonListFragment fragment;

    CourseResultCallback(LessonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject response, boolean success) {
        // Handle the response on the fragment's handler thread
        fragment.handler.post(new PostResultRunnable(this, response, success));
    }
}
