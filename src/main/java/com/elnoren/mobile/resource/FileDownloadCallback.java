package com.elnoren.mobile.resource;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.util.ZipUtils;

import java.io.File;

/**
 * Bridges zip extraction events to the navigator, carrying the key and title so the
 * outcome can be reported or opened.
 */
class FileDownloadCallback implements ZipUtils.ZipListener {
    final ResourceOpener activity;
    final CustomerDialog dialog;
    final String key;
    final String title;
    final String zipPath;

    FileDownloadCallback(ResourceOpener resourceNavigator, CustomerDialog customerDialog, String key, String title, String zipPath) {
        this.activity = resourceNavigator;
        this.dialog = customerDialog;
        this.key = key;
        this.title = title;
        this.zipPath = zipPath;
    }

    @Override
    public void onStart() {
        // Marks the navigator busy before the progress dialog appears, so both reflect the same
        // state.
        this.activity.loading = true;
        this.dialog.show();
    }

    @Override
    public void onError() {
        this.activity.loading = false;
        // Failure passes the zip path, key and title so the unzip failed dialog can offer the same
        // file again.
        this.activity.showUnzipFailedDialog(this.zipPath, this.key, this.title);
        this.dialog.dismiss();
    }

    @Override
    public void onSuccess(File[] fileArr) {
        this.activity.loading = false;
        // Records the unzipped file before opening its folder, so the folder opens with that state
        // already set.
        this.activity.onFileUnzipped(this.key);
        this.activity.openUnzippedFolder(this.key, this.title);
        this.dialog.dismiss();
    }

    @Override
    public void onProgress(int i) {
    }
}
