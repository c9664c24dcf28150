/*
 * Job that requests a check code for one phone number, then starts a resend countdown through the
 * fragment's handler.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import com.elnoren.mobile.AppUrls;
import com.gartetor.task.TaskRunner;
import com.gartetor.util.HttpUtils2;

class SendCodeCallback implements TaskRunner.Job {
    final PublishFragment owner;
    final String phone;

    SendCodeCallback(PublishFragment fragment, String phoneNumber) {
        owner = fragment;
        phone = phoneNumber;
    }

    @Override
    public void run() {
        try {
            HttpUtils2.fetchString(String.format(AppUrls.URL_SEND_PHONE_CODE, phone));
        } catch (Exception e) {
            // A failed request is only logged; the countdown below still starts.
            e.printStackTrace();
        }
        // Start a 60-second resend countdown
        owner.countdownTask = owner.new CountdownTask(60);
        owner.handler.post(owner.countdownTask);
    }
}
