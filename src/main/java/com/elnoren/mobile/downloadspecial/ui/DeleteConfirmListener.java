/*
 * Confirms a delete. It cancels the transfer, deletes the task record, removes the task from the
 * list and deletes its unzipped folder. It then broadcasts a refresh and updates the top bar and
 * the list.
 */
package com.elnoren.mobile.downloadspecial.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterFragment;
import com.elnoren.mobile.util.MediaFileUtil;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ChapterDownloadFragment2 owner;
    final DownloadTask task;

    DeleteConfirmListener(ChapterDownloadFragment2 owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel comes before delete, so the transfer is stopped before its record is removed.
        owner.downloadManager.cancel(task);
        owner.downloadManager.delete(task);
        owner.tasks.remove(task);
        String taskFilePath = DownloadPaths.UNZIP_PATH + task.getId();
        File taskDir = new File(taskFilePath);
        // Only the unzipped folder is removed here. It is absent when the task was never unpacked,
        // and the check then skips deletion.
        if (taskDir.exists()) {
            MediaFileUtil.deleteRecursively(taskDir);
        }
        DownloadCenterFragment.sendRefreshBroadcast(owner.activity);
        owner.updateTopVisibility();
        owner.adapter.notifyDataSetChanged();
    }
}
