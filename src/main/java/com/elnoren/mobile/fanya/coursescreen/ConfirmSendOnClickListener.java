/*
 * Dialog button handler that starts the pending PPT download by passing the owner's task to the
 * activity's download manager.
 */
package com.elnoren.mobile.fanya.coursescreen;

import android.content.DialogInterface;

class ConfirmSendOnClickListener implements DialogInterface.OnClickListener {
    final ProjectorSettingsActivity.PptDownloadListener owner;

    ConfirmSendOnClickListener(ProjectorSettingsActivity.PptDownloadListener pptdownloadlistener) {
        owner = pptdownloadlistener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing happens if either is null, and any exception from startDownload is printed and
        // then ignored.
        if (owner.activity.downloadManager != null && owner.task != null)
            try {
                owner.activity.downloadManager.startDownload(owner.task);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
