package com.elnoren.mobile.clouddisk;

import android.view.View;

/**
 * Forwards a click to the adapter's operationListener to move the file it was bound with.
 */
class OpenFileClickListener implements View.OnClickListener {
    final CloudDiskFileAdapter2 owner;
    final CloudDiskFile file;

    OpenFileClickListener(CloudDiskFileAdapter2 owner, CloudDiskFile file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        owner.operationListener.onMove(file);
    }
}
