/*
 * When the dialog is dismissed, rechecks the header's silent switch unless cancelPending shows
 * that the cancel-silent confirmation already ran.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final ConversationInfoHeader owner;

    DismissListener(ConversationInfoHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!owner.cancelPending) {
            owner.silentSwitch.setChecked(true);
        }
    }
}
