/*
 * Handles a dialog button press by asking the fragment to request the chat group and then
 * dismissing the dialog. The pressed button is not checked.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

class DialogDismissClickListener implements DialogInterface.OnClickListener {
    final ResourceTopicListFragment fragment;

    DialogDismissClickListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestChatGroup();
        dialog.dismiss();
    }
}
