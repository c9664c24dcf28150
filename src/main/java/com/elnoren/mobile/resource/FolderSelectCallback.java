/*
 * Bridges the folder picker to ResourceApi: when the user picks a folder, the resources, mode and
 * callback captured at construction are saved into that folder.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.ui.MoveFolderDialog;

import java.util.List;

class FolderSelectCallback implements MoveFolderDialog.OnFolderSelectedListener {

    final ResourceApi resourceApi;
    final Context context;
    final List resources;
    final int mode;
    final ResourceApi.ApiCallback callback;

    FolderSelectCallback(ResourceApi resourceApi, Context context, List resources, int mode, ResourceApi.ApiCallback callback) {
        this.resourceApi = resourceApi;
        this.context = context;
        this.resources = resources;
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * pid is the chosen folder id; the picked folder's resource argument is not used.
     */
    @Override
    public void onSelectedFolderId(long pid, Resource resource) {
        resourceApi.saveToFolder(context, pid, resources, mode, callback);
    }
}
