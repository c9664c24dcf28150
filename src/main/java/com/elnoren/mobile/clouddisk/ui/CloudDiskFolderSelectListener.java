/*
 * Called when the user picks a target folder in the picker opened by CloudDiskSaveFileListener; it
 * builds a resource for that listener's file in the chosen folder and hands both to the activity's
 * sendResource.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;

class CloudDiskFolderSelectListener implements MoveFolderDialog.OnFolderSelectedListener {

    final CloudDiskSaveFileListener saveListener;

    CloudDiskFolderSelectListener(CloudDiskSaveFileListener saveListener) {
        this.saveListener = saveListener;
    }
    @Override
    public void onSelectedFolderId(long folderId, Resource resource) {
        saveListener.activity.sendResource(saveListener.activity.buildResource(folderId, saveListener.file), folderId);
    }
}
