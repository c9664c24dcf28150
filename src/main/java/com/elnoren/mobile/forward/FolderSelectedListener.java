/*
 * Receives the folder picked in the dialog that CollectionCheckCallback opens, and shares that
 * callback's resource into it.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;

class FolderSelectedListener implements MoveFolderDialog.OnFolderSelectedListener {
    final CollectionCheckCallback outer;

    FolderSelectedListener(CollectionCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSelectedFolderId(long id, Resource resource) {
        // The folder Resource argument, not the numeric id, is the target.
        outer.activity.shareResourceToFolder(outer.resource, resource);
    }
}
