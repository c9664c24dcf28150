/*
 * Dialog button handler that only closes the delete confirmation, leaving the list unchanged and
 * sending no request to the server.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    private final MissionGroupFragment fragment;

    DeleteCancelListener(MissionGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
