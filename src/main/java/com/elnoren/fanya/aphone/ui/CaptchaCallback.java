/*
 * Receives the API response for a captcha submission and reposts it to VerifyCodeActivity's
 * handler, so CaptchaResultTask handles the JSON on the handler's thread rather than the caller's.
 */
package com.elnoren.fanya.aphone.ui;

import com.elnoren.fanya.common.api.FanyaApi;

import org.json.JSONObject;

class CaptchaCallback implements FanyaApi.OnResponseListener {

    final VerifyCodeActivity activity;

    CaptchaCallback(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json, boolean hasData) {
        activity.handler.post(new CaptchaResultTask(this, json, hasData));
    }
}
