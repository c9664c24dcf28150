/*
 * Finishes ValidateFriendActivity when a dialog is dismissed while selectedGroupIndex is 0. The
 * confirm handlers set it to 1 first, so the activity stays open while their request runs.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final ValidateFriendActivity owner;

    FinishOnDismissListener(ValidateFriendActivity validateFriendActivity) {
        this.owner = validateFriendActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.owner.selectedGroupIndex == 0) {
            this.owner.finish();
        }
    }
}
