/*
 * Dialog button handler attached to a PPT download listener; pressing it finishes that listener's
 * activity and closes the projector settings screen.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.content.DialogInterface;

class OuterFinishOnClickListener implements DialogInterface.OnClickListener {
    final ProjectorSettingsActivity.PptDownloadListener owner;

    OuterFinishOnClickListener(ProjectorSettingsActivity.PptDownloadListener pptdownloadlistener) {
        owner = pptdownloadlistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
