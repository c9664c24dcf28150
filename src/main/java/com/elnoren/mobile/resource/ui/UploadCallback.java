package com.elnoren.mobile.resource.ui;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.util.ZipUtils;

import java.io.File;

/**
 * Listener for a zip step run before an upload. It keeps the fragment's isLoading flag in step
 * with the progress dialog. On success it passes the zipped path on; on failure it uploads the
 * original file.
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
        fragment.isLoading = true;
        progressDialog.show();
    }

    @Override
    public void onSuccess(File[] zipFiles) {
        fragment.isLoading = false;
        // These two run in this order, both with the same path, and both before the dialog is
        // dismissed.
        MyAndFriendsSubDataFragment.access$8200(fragment, path);
        MyAndFriendsSubDataFragment.access$10100(fragment, path, folderName);
        progressDialog.dismiss();
    }

    @Override
    public void onProgress(int position) {
    }

    @Override
    public void onFailure() {
        fragment.isLoading = false;
        // A failed zip still uploads, using fileName rather than a zipped output.
        fragment.uploadFile(fileName, path, folderName);
        progressDialog.dismiss();
    }
}
