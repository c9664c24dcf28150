/*
 * Handler that turns the checker's messages into calls on its looper thread. MSG_SHOW_DIALOG shows
 * the prompt after parsing, and MSG_CHECK_UPDATE starts a new check. Other codes are ignored.
 */
package com.elnoren.mobile.main.ui;

import android.os.Handler;
import android.os.Message;

class UpdateHandler2 extends Handler {

    final UpdateChecker2 owner;

    UpdateHandler2(UpdateChecker2 owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UpdateChecker2.MSG_SHOW_DIALOG:
                owner.showUpdateTip();
                break;
            case UpdateChecker2.MSG_CHECK_UPDATE:
                owner.checkUpdate();
                break;
        }

    }

}
