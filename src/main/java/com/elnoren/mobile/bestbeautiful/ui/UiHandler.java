/*
 * Runs the two submit steps for the fragment it holds on the main looper: MSG_UPDATE_PROFILE saves
 * the four form fields locally through saveProfile, and MSG_UPLOAD calls prepareAndCheck. submit
 * posts them in that order, so the profile is saved before the check starts.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

// 发送指令的处理
@SuppressLint("HandlerLeak")
class UiHandler extends Handler {

    final PublishFragment owner;

    UiHandler(PublishFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        if (what == owner.MSG_UPDATE_PROFILE) {
            String name = owner.readText(owner.nameInput);
            String number = owner.readText(owner.phoneInput);
            String school = owner.readText(owner.schoolInput);
            String email = owner.readText(owner.emailInput);
            owner.saveProfile(name, school, number, email);
        } else if (what == owner.MSG_UPLOAD) {
            owner.prepareAndCheck();
        }
    }
}
