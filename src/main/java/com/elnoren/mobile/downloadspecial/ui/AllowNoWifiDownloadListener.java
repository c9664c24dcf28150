/*
 * Handles the "allow" button of the non-Wi-Fi download prompt. It starts the task through the
 * owner's download manager and then marks the task as allowed on non-Wi-Fi networks.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class AllowNoWifiDownloadListener implements DialogInterface.OnClickListener {
    final ChapterDownloadFragment2 owner;
    final DownloadTask task;

    AllowNoWifiDownloadListener(ChapterDownloadFragment2 owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            owner.downloadManager.start(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the flag is recorded even when start throws. Later
        // network checks then skip the prompt for this task.
        task.setAllowDownOnNoWifi(true);
    }
}
