/*
 * Retry button of the connection-failed dialog; it calls start2 again, and because pendingCount
 * stays 1, another failure reopens the dialog.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.content.DialogInterface;

class RetryConnectOnClickListener implements DialogInterface.OnClickListener {
    final ProjectorConnectCallback owner;

    RetryConnectOnClickListener(ProjectorConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.pptProjector.start2();
    }
}
