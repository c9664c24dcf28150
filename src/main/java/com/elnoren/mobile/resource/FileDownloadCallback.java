package com.elnoren.mobile.resource;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.util.ZipUtils;

import java.io.File;

/**
 * Bridges zip extraction events to the navigator, carrying the file and folder names so the
 * outcome can be reported or opened.
 */
class FileDownloadCallback implements ZipUtils.ZipListener {
    final ResourceOpener activity;
    final CustomerDialog dialog;
    final String fileName;
    final String folderName;
    final String filePath;

    FileDownloadCallback(ResourceOpener resourceNavigator, CustomerDialog customerDialog, String str, String str2, String str3) {
        this.activity = resourceNavigator;
        this.dialog = customerDialog;
        this.fileName = str;
        this.folderName = str2;
        this.filePath = str3;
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
        // Failure passes the path, name and folder so the unzip failed dialog can offer the same
        // file again.
        this.activity.showUnzipFailedDialog(this.filePath, this.fileName, this.folderName);
        this.dialog.dismiss();
    }

    @Override
    public void onSuccess(File[] fileArr) {
        this.activity.loading = false;
        // Records the unzipped file before opening its folder, so the folder opens with that state
        // already set.
        this.activity.onFileUnzipped(this.fileName);
        this.activity.openUnzippedFolder(this.fileName, this.folderName);
        this.dialog.dismiss();
    }

    @Override
    public void onProgress(int i) {
    }
}
