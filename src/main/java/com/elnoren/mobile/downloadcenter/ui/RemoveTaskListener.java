/*
 * Confirmation handler that deletes a task through the fragment, then shows or hides the empty
 * view by whether the fragment's tasks list is empty and refreshes the adapter.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.content.DialogInterface;
import android.view.View;

import com.elnoren.mobile.downloadcenter.download.DownloadTask;

class RemoveTaskListener implements DialogInterface.OnClickListener {

    final DownloadCenterFragment fragment;
    final DownloadTask task;

    RemoveTaskListener(DownloadCenterFragment fragment, DownloadTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Category 0 deletes the single task and category 1 deletes course tasks; any other
        // category deletes nothing but still refreshes the views.
        if (task.getCateId() == 0) {
            fragment.deleteTask(task);
        } else if (task.getCateId() == 1) {
            fragment.deleteCourseTasks(task);
        }
        if (fragment.tasks.isEmpty()) {
            fragment.emptyView.setVisibility(View.VISIBLE);
        } else {
            fragment.emptyView.setVisibility(View.GONE);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
