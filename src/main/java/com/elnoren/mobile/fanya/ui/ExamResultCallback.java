/*
 * Receives FanyaApi responses for ExamListFragment's requests and posts each one to the fragment's
 * Handler. ExamResultRunnable then handles it on the thread that built the fragment.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class ExamResultCallback implements FanyaApi.OnResponseListener {

    final ExamListFragment fragment;

    ExamResultCallback(ExamListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResponse(JSONObject json, boolean success) {
        fragment.handler.post(new ExamResultRunnable(this, json, success));
    }
}
