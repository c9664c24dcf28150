/*
 * Negative-button handler of the rename dialog. It closes the dialog and leaves the group name and
 * the list as they were.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

class RenameCancelListener implements DialogInterface.OnClickListener {
    private final MissionGroupFragment fragment;

    RenameCancelListener(MissionGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
