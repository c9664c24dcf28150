/*
 * Dialog button handler that asks DownloadCenterFragment to unzip the chosen task, ignoring the
 * dialog and button index it receives.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class TaskClickListener implements DialogInterface.OnClickListener {

    final DownloadCenterFragment fragment;
    final DownloadTask task;

    TaskClickListener(DownloadCenterFragment fragment, DownloadTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.unzipTopic(task);
    }

}
