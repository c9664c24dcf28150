/*
 * Sends a tap on a row's content area to the adapter's actionListener as onItemLongClick. It is
 * attached as a plain click listener, and only when actionListener is set.
 */
package com.elnoren.mobile.downloadspecial;

import android.view.View;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

/*package*/class TaskSecondaryClickListener implements View.OnClickListener {
    final DownloadTaskAdapter adapter;
    final DownloadTask task;
    
    TaskSecondaryClickListener(DownloadTaskAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }
    
    @Override
    public void onClick(View v) {
        adapter.actionListener.onItemLongClick(v, task);
    }
}
