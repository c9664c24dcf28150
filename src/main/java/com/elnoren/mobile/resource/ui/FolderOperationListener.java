/*
 * Callback that does nothing on start and, on any result, triggers MyAndFriendsSubDataFragment's
 * refresh broadcast and reloads ResourceManager for the activity.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.ResourceManager;

class FolderOperationListener implements ResourceManager.ResourceLoadCallback {
    final CreateFolderActivity activity;

    FolderOperationListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(Context context, boolean success, String message) {
        // Neither success nor message is read, so both refreshes also run after a failed
        // operation.
        MyAndFriendsSubDataFragment.broadcastRefresh(context);
        ResourceManager.getInstance(activity).reload(activity);
    }
}
