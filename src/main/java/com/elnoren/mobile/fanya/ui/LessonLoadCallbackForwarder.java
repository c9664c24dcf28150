/*
 * FanyaApi response listener for LessonListFragment2, handed to calls made on loader background
 * threads; it wraps each response in a LoadResultRunnable and posts it to the fragment's handler.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class LessonLoadCallbackForwarder implements FanyaApi.OnResponseListener {

    final LessonListFragment2 fragment;

    LessonLoadCallbackForwarder(LessonListFragment2 fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onResponse(JSONObject json, boolean isError) {
        fragment.handler.post(new LoadResultRunnable(this,json, isError));
    }
}
