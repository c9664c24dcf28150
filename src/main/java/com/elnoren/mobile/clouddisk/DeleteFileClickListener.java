package com.elnoren.mobile.clouddisk;

import android.view.View;

/**
 * Forwards a click to the adapter's operationListener to edit the file it was bound with.
 */
class DeleteFileClickListener implements View.OnClickListener {
    final CloudDiskFileAdapter2 owner;
    final CloudDiskFile file;

    DeleteFileClickListener(CloudDiskFileAdapter2 owner, CloudDiskFile file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        owner.operationListener.onEdit(file);
    }
}
