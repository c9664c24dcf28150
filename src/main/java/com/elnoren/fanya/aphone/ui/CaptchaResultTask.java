/*
 * Runs on VerifyCodeActivity's handler and passes a captcha API response to CourseResponseHandler,
 * skipping it when the activity has already been destroyed.
 */
package com.elnoren.fanya.aphone.ui;

import com.elnoren.fanya.common.CourseResponseHandler;
import com.gartetor.util.CommonUtils2;

import org.json.JSONObject;

class CaptchaResultTask implements Runnable {

    final JSONObject json;
    /**
     * Holds the hasData flag from CaptchaCallback.onResponse.
     */
    final boolean success;
    final CaptchaCallback holder;

    CaptchaResultTask(CaptchaCallback holder, JSONObject json, boolean success) {
        this.holder = holder;
        this.json = json;
        this.success = success;
    }

    @Override
    public void run() {
        // Keeps a late response from acting on a screen that is gone.
        if (!CommonUtils2.isActivityDestroyed(holder.activity)) {
            CourseResponseHandler.handleResponse(holder.activity, json, success);
        }
    }
}
