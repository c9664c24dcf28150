/*
 * Confirmation dialog handler that passes the member captured when the dialog was built to the
 * activity's removeMember, whichever button index or dialog triggered it.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class RemoveMemberConfirmListener implements DialogInterface.OnClickListener {
    final ContactPersonInfo info;
    final ConversationGroupDetailActivity activity;

    RemoveMemberConfirmListener(ConversationGroupDetailActivity conversationGroupDetailActivity, ContactPersonInfo contactPersonInfo) {
        activity = conversationGroupDetailActivity;
        info = contactPersonInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeMember(info);
    }
}
