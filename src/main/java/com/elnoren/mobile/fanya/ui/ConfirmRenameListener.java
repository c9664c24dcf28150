/*
 * Dialog confirm handler that reads the typed name, stores it on the activity as pendingName and
 * asks the activity to rename the captured group at its position, then dismisses the dialog.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.elnoren.fanya.common.model.MissionGroup;

class ConfirmRenameListener implements DialogInterface.OnClickListener {
    final MissonGroupActivity activity;
    final EditText nameEditText;
    final MissionGroup group;
    final int position;

    ConfirmRenameListener(MissonGroupActivity activity, EditText nameEditText, MissionGroup group, int position) {
        this.activity = activity;
        this.nameEditText = nameEditText;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The text is read at click time, after the user has typed it, and renameGroup receives
        // the same stored value.
        activity.pendingName = nameEditText.getText().toString();
        activity.renameGroup(group, activity.pendingName, position);
        dialogInterface.dismiss();
    }
}
