/*
 * Sends a tap on a row's delete view to the adapter's actionListener as onItemMenuClick, with the
 * task captured at bind time, and then closes every swiped-open row.
 */
package com.elnoren.mobile.downloadspecial;

import android.view.View;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;

/*package*/class TaskDeleteClickListener implements View.OnClickListener {
    final DownloadTaskAdapter adapter;
    final DownloadTask task;
    
    TaskDeleteClickListener(DownloadTaskAdapter adapter, DownloadTask task) {
        this.adapter = adapter;
        this.task = task;
    }
    
    @Override
    public void onClick(View v) {
        adapter.actionListener.onItemMenuClick(v, task);
        // Runs after the callback, so rows close once the listener has handled the delete.
        for (final SwipeLeftDeleteItem item : adapter.swipeItems) {
            item.closeItem(true);
        }
    }
}
