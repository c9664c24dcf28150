/*
 * Confirmation handler for the leave-or-dissolve dialog. Whichever button index it receives, it
 * passes the group and the destroy flag chosen when the dialog was built on to the activity.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.hyphenate.chat.EMGroup;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final ConversationPersonDetailActivity activity;
    final EMGroup group;
    final boolean destroy;

    ConfirmDialogClickListener(ConversationPersonDetailActivity activity, EMGroup group, boolean destroy) {
        this.activity = activity;
        this.group = group;
        this.destroy = destroy;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dissolveOrQuitGroup(group, destroy);
    }
}
