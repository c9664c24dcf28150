/*
 * Cancel button of the connection-failed dialog; pressing it finishes the callback's projector
 * settings activity.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ProjectorConnectCallback owner;

    FinishOnClickListener(ProjectorConnectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
