/*
 * Forwards check-box changes for one download task to the adapter's selection listener, reporting
 * a check as onSelected and an uncheck as onDeselected. The listener is read at each change, so
 * nothing is reported while it is null.
 */
package com.elnoren.mobile.downloadcenter;

import android.widget.CompoundButton;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class CheckChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final DownloadTaskAdapter adapter;
    final DownloadTask task;

    CheckChangeListener(DownloadTaskAdapter downloadTaskAdapter, DownloadTask downloadtask) {
        adapter = downloadTaskAdapter;
        task = downloadtask;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (adapter.selectionListener != null) {
            if (flag) {
                adapter.selectionListener.onSelected(task);
            } else {
                adapter.selectionListener.onDeselected(task);
            }
        }
    }
}
