/*
 * Folder picker callback for the detail screen: it builds a resource for the chosen folder and
 * passes it with that folder id to the activity's shareResource.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;

class CloudFileFolderSelectListener implements MoveFolderDialog.OnFolderSelectedListener {

    final CloudFileDetailActivity activity;

    CloudFileFolderSelectListener(CloudFileDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSelectedFolderId(long folderId, Resource resource) {
        activity.shareResource(activity.buildResource(folderId), folderId);
    }
}
