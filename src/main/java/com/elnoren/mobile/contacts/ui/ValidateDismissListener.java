/*
 * Finishes ValidateFriendActivity when the dialog closes while selectedGroupIndex is 0. The
 * confirm handlers set it to 1 first, so a pending request keeps the activity open.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

class ValidateDismissListener implements DialogInterface.OnDismissListener {
    final ValidateFriendActivity owner;

    ValidateDismissListener(ValidateFriendActivity validateFriendActivity) {
        this.owner = validateFriendActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.owner.selectedGroupIndex == 0) {
            this.owner.finish();
        }
    }
}
