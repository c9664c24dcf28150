/*
 * Closes the dialog and reloads the activity's resource list, whichever dialog button was pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class GroupResourceDialogClickListener implements DialogInterface.OnClickListener {
    final GroupResourceActivity activity;

    GroupResourceDialogClickListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.listView.refresh();
    }
}
