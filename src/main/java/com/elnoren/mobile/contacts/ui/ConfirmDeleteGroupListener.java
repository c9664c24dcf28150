/*
 * Positive-button handler of the delete confirmation in BuildFriendsGroupActivity; it ignores
 * dialog and which and only calls deleteGroup, which starts the request through FriendManager.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

/**
 * Confirming deletes the friend group being edited.
 */
class ConfirmDeleteGroupListener implements DialogInterface.OnClickListener {

    final BuildFriendsGroupActivity activity;

    ConfirmDeleteGroupListener(BuildFriendsGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteGroup();
    }
}
