/*
 * Negative button of the mobile-data prompt from QuestionCheckRunnable. Refusing leaves the player
 * through the activity's onBackPressed instead of streaming.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.content.DialogInterface;

class CancelNetworkListener implements DialogInterface.OnClickListener {
    final QuestionCheckRunnable parent;

    CancelNetworkListener(QuestionCheckRunnable parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.parent.activity.onBackPressed();
    }
}
