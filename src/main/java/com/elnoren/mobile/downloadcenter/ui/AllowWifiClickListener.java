/*
 * Dialog button handler that asks the download center's manager to start the given task, then
 * marks that task as allowed to download without Wi-Fi.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class AllowWifiClickListener implements DialogInterface.OnClickListener {

    final DownloadCenterFragment fragment;
    final DownloadTask task;

    AllowWifiClickListener(DownloadCenterFragment fragment, DownloadTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // A failure to start is only printed, so the flag below is still set after it.
            fragment.downloadManager.startDownload(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
        task.setAllowDownOnNoWifi(true);
    }
}
