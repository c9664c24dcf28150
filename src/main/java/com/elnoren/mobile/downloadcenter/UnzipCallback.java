/*
 * Ties one course unzip to its progress dialog, which shows on start and is dismissed on success
 * or error. On success, image entries are moved into the images folder before the course opens; on
 * error, the retry dialog appears first.
 */
package com.elnoren.mobile.downloadcenter;

import android.app.Activity;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.util.ZipUtils;

import java.io.File;

class UnzipCallback implements ZipUtils.ZipListener {

    final OfflineCourseManager manager;
    final CustomerDialog progressDialog;
    final DownloadTask task;
    final Activity activity;

    UnzipCallback(OfflineCourseManager offlinecoursemanager, CustomerDialog customerdialog, DownloadTask downloadtask, Activity activity1) {
        manager = offlinecoursemanager;
        progressDialog = customerdialog;
        task = downloadtask;
        activity = activity1;
    }

    @Override
    public void onError() {
        manager.showUnzipFailedDialog(task, activity);
        progressDialog.dismiss();
    }

    @Override
    public void onProgress(int i) {

    }

    @Override
    public void onStart() {
        progressDialog.show();
    }

    @Override
    public void onSuccess(File[] afile) {
        manager.extractImages(task.getId());
        manager.openCourse(activity, task);
        progressDialog.dismiss();
    }
}
