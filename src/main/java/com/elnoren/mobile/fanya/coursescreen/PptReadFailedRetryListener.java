/*
 * Retry button of the dialog shown when the PPT could not be read; pressing it calls
 * pptProjector.start2() on the activity again.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.content.DialogInterface;

class PptReadFailedRetryListener implements DialogInterface.OnClickListener {
    final ProjectorConnectCallback owner;

    PptReadFailedRetryListener(ProjectorConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.pptProjector.start2();
    }
}
