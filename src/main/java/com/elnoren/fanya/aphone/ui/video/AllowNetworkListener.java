/*
 * Positive button of the mobile-data prompt from QuestionCheckRunnable. It sets the shared static
 * mobileDataAllowed flag, which that check reads, and then resumes playback.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.content.DialogInterface;

import com.elnoren.fanya.aphone.ui.chapter.CardWebBridge;

class AllowNetworkListener implements DialogInterface.OnClickListener {
    final QuestionCheckRunnable parent;

    AllowNetworkListener(QuestionCheckRunnable parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        CardWebBridge.mobileDataAllowed = true;
        this.parent.activity.resumePlayback();
    }
}
