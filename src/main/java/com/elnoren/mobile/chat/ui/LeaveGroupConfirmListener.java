/*
 * Confirmation dialog handler that hands the captured group and destroy flag to the activity's
 * dismissOrQuitGroup, so one class serves both the leave dialog and the destroy dialog.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.hyphenate.chat.EMGroup;

class LeaveGroupConfirmListener implements DialogInterface.OnClickListener {
    final ConversationGroupDetailActivity activity;
    final EMGroup group;
    final boolean destroy;

    LeaveGroupConfirmListener(ConversationGroupDetailActivity conversationGroupDetailActivity, EMGroup eMGroup, boolean isDestroy) {
        activity = conversationGroupDetailActivity;
        group = eMGroup;
        destroy = isDestroy;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.dismissOrQuitGroup(group, destroy);
    }
}
