/*
 * Receives the root resource list for FolderDirectory and moves it into directory.resources. It
 * then either replays a refresh requested during the load, or starts the background tree build.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.user.UserInfo;

import java.util.List;

class FolderLoadCallback implements ResourceManager.RootLoadCallback {
    final FolderDirectory directory;

    FolderLoadCallback(FolderDirectory directory) {
        this.directory = directory;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLoaded(Context context, List<Resource> resources, UserInfo user) {
        directory.resources.clear();
        directory.resources.addAll(resources);
        // The caller's list is emptied after copying, so it no longer holds the loaded data.
        resources.clear();
        if (directory.pendingReload) {
            directory.loading = false;
            directory.pendingReload = false;
            directory.refresh(context);
        } else {
            directory.loadInBackground(context);
        }
    }
}
