/*
 * Confirm handler for the share-to-chat dialog with a single target conversation. It closes the
 * dialog, then sends the dialog's typed text and selected images to that conversation through
 * ForwardCourseActivity.sendMessages.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.widget.ShareToChatAddDialog;

import java.util.ArrayList;
import java.util.List;

class ConfirmConversationListener implements DialogInterface.OnClickListener {
    final ForwardCourseActivity activity;
    final ShareToChatAddDialog dialog;
    final ConversationInfo info;

    ConfirmConversationListener(ForwardCourseActivity activity, ShareToChatAddDialog dialog, ConversationInfo info) {
        this.activity = activity;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        // The text and images are read after dismiss, so the dialog must still hold them once it
        // has been dismissed.
        String text = this.dialog.getInputText();
        // The single target is wrapped in a one-element list because sendMessages takes a list.
        List<ConversationInfo> convs = new ArrayList<>();
        convs.add(info);
        activity.sendMessages(convs, text, this.dialog.getSelectedImages());
    }
}
