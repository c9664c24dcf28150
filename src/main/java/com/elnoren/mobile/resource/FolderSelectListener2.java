/*
 * Bridges a MoveFolderDialog choice to ResourceManager.moveResource, using the context, resource
 * and callback captured when the listener was created.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.ui.MoveFolderDialog;

class FolderSelectListener2 implements MoveFolderDialog.OnFolderSelectedListener {
    final ResourceManager manager;
    final Context context;
    final Resource resource;
    final ResourceManager.OperationCallback callback;

    FolderSelectListener2(ResourceManager manager, Context context, Resource resource, ResourceManager.OperationCallback callback) {
        this.manager = manager;
        this.context = context;
        this.resource = resource;
        this.callback = callback;
    }

    @Override
    public void onSelectedFolderId(long cfid, Resource folder) {
        // Only the chosen cfid is forwarded; the selected folder Resource argument is not used.
        this.manager.moveResource(this.context, this.resource, cfid, this.callback);
    }
}
