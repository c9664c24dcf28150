/*
 * Completion listener for a folder list download for one user and folder id. On success it parses
 * the Result into the manager and then saves it locally under that user and folder. In every case
 * it posts FolderLoadDone2, so the loading state is settled on ResourceManager.mainHandler rather
 * than on the loader's thread.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.Result;

class FolderLoadListener implements DataLoadThread.OnCompleteListener {
    final ResourceManager manager;
    final UserInfo user;
    final String folderId;
    final ResourceManager.LoadCallback listener;

    FolderLoadListener(ResourceManager manager, UserInfo user, String folderId, ResourceManager.LoadCallback listener) {
        this.manager = manager;
        this.user = user;
        this.folderId = folderId;
        this.listener = listener;
    }

    @Override
    public void onCompleteInBackground(Context context, boolean success, int code, Result result) {
        if (success) {
            this.manager.parseResourceList(this.user.getId(), this.user.getUnitId(), result);
            this.manager.saveResourceList(context, this.user.getId(), this.folderId, result);
        }
        ResourceManager.mainHandler.post(new FolderLoadDone2(this, result, context));
    }
}
