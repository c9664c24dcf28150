/*
 * Handles a tap on a download row by setting its check box to the opposite of the task's current
 * selection; that check change then notifies the selection listener. Nothing happens while no
 * listener is set.
 */
package com.elnoren.mobile.downloadcenter;

import android.view.View;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class ItemClickListener implements android.view.View.OnClickListener {

    final DownloadTaskAdapter adapter;
    final DownloadTaskAdapter.ItemViewHolder holder;
    final DownloadTask task;

    ItemClickListener(DownloadTaskAdapter downloadTaskAdapter, DownloadTaskAdapter.ItemViewHolder itemviewholder, DownloadTask downloadtask) {
        adapter = downloadTaskAdapter;
        holder = itemviewholder;
        task = downloadtask;
    }

    public void onClick(View view) {
        if (adapter.selectionListener != null) {
            holder.checkBox.setChecked(!adapter.selectionListener.isSelected(task));
        }
    }
}
