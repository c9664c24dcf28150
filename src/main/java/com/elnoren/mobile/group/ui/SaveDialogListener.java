/*
 * Dialog button handler that calls openCreateChat on the owning GroupProfileEditorActivity,
 * whichever button of the dialog was pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class SaveDialogListener implements DialogInterface.OnClickListener {
    final GroupProfileEditorActivity activity;
    SaveDialogListener(GroupProfileEditorActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openCreateChat();
    }
}
