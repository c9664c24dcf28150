/*
 * Routes row actions from the download list to DownloadCenterFragment. A click passes the task's
 * current download state to handleStateClick, a long click opens the task, the menu action asks to
 * confirm deletion, and the delete action opens the editor screen.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.view.View;

import com.elnoren.mobile.downloadcenter.DownloadItemActionListener;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class TaskActionListener implements DownloadItemActionListener {

    final DownloadCenterFragment fragment;

    TaskActionListener(DownloadCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, DownloadTask task) {
        // The state is read at click time, so the handler sees the task's latest state.
        DownloadState state = task.getDownloadState();
        fragment.handleStateClick(v, state, task);
    }

    @Override
    public void onItemLongClick(View v, DownloadTask task) {
        fragment.openTask(task);
    }

    @Override
    public void onItemMenuClick(View v, DownloadTask task) {
        fragment.confirmDelete(task);
    }

    @Override
    public void onItemDelete(View v, DownloadTask task) {
        fragment.openEditor();
    }
}
