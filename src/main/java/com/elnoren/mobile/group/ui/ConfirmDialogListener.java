/*
 * Dialog button handler that starts the fragment's add-member thread with the text captured at
 * construction; which button was pressed is ignored.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final GroupTopicListFragment fragment;
    final String text;

    ConfirmDialogListener(GroupTopicListFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.startAddMemberThread(this.text);
    }
}
