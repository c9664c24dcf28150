/*
 * Cancel button of the dialog shown when the PPT could not be read; pressing it finishes the
 * projector settings activity.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.content.DialogInterface;

class PptReadFailedCancelListener implements DialogInterface.OnClickListener {
    final ProjectorConnectCallback owner;

    PptReadFailedCancelListener(ProjectorConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
