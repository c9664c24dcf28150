/*
 * Replaces the folder adapter's items with the activity's current folder list, then updates the
 * empty view to match the new contents.
 */
package com.elnoren.email.activity;

class FolderRefreshRunnable implements Runnable {
    final CreateFolderActivity activity;

    FolderRefreshRunnable(CreateFolderActivity createFolderActivity) {
        this.activity = createFolderActivity;
    }

    @Override
    public void run() {
        this.activity.folderAdapter.replaceItems(this.activity.folders);
        this.activity.updateEmptyView();
    }
}
