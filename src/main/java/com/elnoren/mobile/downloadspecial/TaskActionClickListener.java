/*
 * Sends a tap on a task row's option button to the adapter's actionListener as onItemClick, with
 * the task captured at bind time. The adapter creates this listener only when actionListener is
 * set.
 */
package com.elnoren.mobile.downloadspecial;

import android.view.View;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

/*package*/class TaskActionClickListener implements View.OnClickListener {
    final DownloadTaskAdapter adapter;
    final DownloadTask task;
    
    TaskActionClickListener(DownloadTaskAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }
    
    @Override
    public void onClick(View v) {
        adapter.actionListener.onItemClick(v, task);
    }
}
