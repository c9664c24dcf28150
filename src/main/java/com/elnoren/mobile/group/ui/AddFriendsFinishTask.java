/*
 * Closes the add-friends screen as a posted task: it hides the keyboard, marks the result OK only
 * when the stored code is 1, then finishes the activity.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;

class AddFriendsFinishTask implements Runnable {
    final AddFriendsActivity activity;
    final int resultCode;

    AddFriendsFinishTask(AddFriendsActivity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        this.activity.hideKeyboard5();
        if (this.resultCode == 1) {
            this.activity.setResult(Activity.RESULT_OK);
        }
        this.activity.finish();
    }
}
