/*
 * Positive-button handler of the forward confirmation. It dismisses the dialog, then calls
 * ClazzListFragment.forwardToChat with the ConversationInfo fixed when the dialog was built, so
 * each dialog forwards to exactly one class chat.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.chat.ConversationInfo;

class ConfirmForwardListener implements DialogInterface.OnClickListener {

    final ClazzListFragment fragment;
    final ConversationInfo conversationInfo;
    final CustomerDialog dialog;

    ConfirmForwardListener(ClazzListFragment clazzlistfragment, CustomerDialog customerdialog, ConversationInfo conversationinfo) {

        super();
        fragment = clazzlistfragment;
        dialog = customerdialog;
        conversationInfo = conversationinfo;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialog.dismiss();
        fragment.forwardToChat(conversationInfo);
    }
}
