/*
 * Handles the positive button of the unzip-failed dialog. It runs the owner's unzipTask again for
 * the same task, which shows the progress dialog anew and opens the course on success.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class RetryUnzipListener implements DialogInterface.OnClickListener {
    final ChapterDownloadFragment2 owner;
    final DownloadTask task;

    RetryUnzipListener(ChapterDownloadFragment2 owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.unzipTask(task);
    }
}
