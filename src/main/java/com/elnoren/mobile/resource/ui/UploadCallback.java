package com.elnoren.mobile.resource.ui;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.util.ZipUtils;

import java.io.File;

/**
 * Listener for unpacking a downloaded topic package. It keeps the fragment's isLoading flag in
 * step with the progress dialog. On success it opens the unpacked topic; on failure it offers to
 * unpack again.
 */
class UploadCallback implements ZipUtils.ZipListener {
    final MyAndFriendsSubDataFragment fragment;
    final CustomerDialog progressDialog;
    final String path;
    final String folderName;
    final String fileName;

    UploadCallback(MyAndFriendsSubDataFragment fragment, CustomerDialog progressDialog, String path, String folderName, String fileName) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
        this.path = path;
        this.folderName = folderName;
        this.fileName = fileName;
    }

    @Override
    public void onStart() {
        // The flag is raised before the dialog shows, so the fragment reads as busy from the first
        // callback.
        fragment.loading = true;
        progressDialog.show();
    }

    @Override
    public void onSuccess(File[] zipFiles) {
        fragment.loading = false;
        // These two run in this order, both with the same path, and both before the dialog is
        // dismissed.
        MyAndFriendsSubDataFragment.processImages(fragment, path);
        MyAndFriendsSubDataFragment.openLocalSubscript(fragment, path, folderName);
        progressDialog.dismiss();
    }

    @Override
    public void onProgress(int position) {
    }

    @Override
    public void onError() {
        fragment.loading = false;
        // A failed unzip offers to try again.
        fragment.showUnzipFailed(fileName, path, folderName);
        progressDialog.dismiss();
    }
}
