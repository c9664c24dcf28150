/*
 * Turns a folder picked in the move-folder dialog into a subscription by passing only its id to
 * addSubscription; the folder resource is not used.
 */
package com.elnoren.mobile.rss.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;

class FolderSelectListener implements MoveFolderDialog.OnFolderSelectedListener {
    final RssChannelContentActivity activity;

    FolderSelectListener(RssChannelContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource folder) {
        activity.addSubscription(folderId);
    }
}
