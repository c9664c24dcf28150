/*
 * Ties one background unzip to its progress dialog and task. The dialog is shown on start and
 * dismissed on both success and error.
 */
package com.elnoren.mobile.downloadspecial.ui;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.util.ZipUtils;

import java.io.File;

class UnzipListener implements ZipUtils.ZipListener {
    final ChapterDownloadFragment2 owner;
    final CustomerDialog dialog;
    final DownloadTask task;

    UnzipListener(ChapterDownloadFragment2 owner, CustomerDialog dialog, DownloadTask task) {
        this.owner = owner;
        this.dialog = dialog;
        this.task = task;
    }

    @Override
    public void onStart() {
        dialog.show();
    }

    @Override
    public void onSuccess(File[] files) {
        // Images are moved into their subfolder before the course page is opened.
        owner.extractImages(task.getId());
        owner.openLocalCourse(task);
        dialog.dismiss();
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError() {
        // On failure the retry dialog is shown first, then the progress dialog is closed.
        owner.showUnzipFailed(task);
        dialog.dismiss();
    }
}
