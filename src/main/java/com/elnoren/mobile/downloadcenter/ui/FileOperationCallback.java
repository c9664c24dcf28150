/*
 * Listener for a ZipUtils operation on a downloaded task that shows the dialog when the operation
 * starts and dismisses it when it ends. On success the fragment copies images for the task's id
 * and opens the task as a local topic. On error it opens the task's chapter list instead, and
 * progress updates are ignored.
 */
package com.elnoren.mobile.downloadcenter.ui;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.util.ZipUtils;

import java.io.File;

class FileOperationCallback implements ZipUtils.ZipListener {

    final DownloadCenterFragment fragment;
    final CustomerDialog dialog;
    final DownloadTask task;

    FileOperationCallback(DownloadCenterFragment fragment, CustomerDialog dialog, DownloadTask task) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.task = task;
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onSuccess(File[] file) {
        fragment.copyImagesFromFolder(task.getId());
        fragment.openLocalTopic(task);
        dialog.dismiss();
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onError() {
        fragment.openChapterList(task);
        dialog.dismiss();
    }
}
