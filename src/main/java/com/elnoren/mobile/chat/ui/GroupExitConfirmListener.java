/*
 * Dialog listener that passes the group and the owner flag to the activity, which dissolves or
 * leaves the group accordingly.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.hyphenate.chat.EMGroup;

/**
 * Leaving the group (or, for its owner, dissolving it) was confirmed.
 */
class GroupExitConfirmListener implements DialogInterface.OnClickListener {
    final ConversationPersonDetailActivity activity;
    final EMGroup group;
    final boolean isOwner;

    GroupExitConfirmListener(ConversationPersonDetailActivity activity, EMGroup group, boolean isOwner) {
        this.activity = activity;
        this.group = group;
        this.isOwner = isOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // `which` is ignored, so any button given this listener triggers the action.
        activity.dissolveOrQuitGroup(group, isOwner);
    }
}
