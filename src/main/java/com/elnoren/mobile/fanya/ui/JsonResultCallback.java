/*
 * Error listener passed to FanyaApi. It reposts each response onto the fragment's Handler, where
 * JsonResultRunnable handles it.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class JsonResultCallback implements FanyaApi.OnResponseListener {

    final StudentSelectFragment fragment;

    JsonResultCallback(StudentSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject result, boolean flag) {
        fragment.handler.post(new JsonResultRunnable(this, result, flag));
    }

}
