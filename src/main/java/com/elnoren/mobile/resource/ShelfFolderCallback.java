/*
 * Final step of opening a shelf folder: builds a FolderShelfFragment from the converted folder and
 * the opener's groups, and makes the opener its action handler.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.resource.ui.FolderShelfFragment;

class ShelfFolderCallback implements ResourceOpener.ResourceCallback {

    final ResourceOpener owner;

    ShelfFolderCallback(ResourceOpener o) {
        this.owner = o;
    }

    @Override
    public void onResource(Resource res) {
        owner.folderFragment = FolderShelfFragment.newInstance(
                ResourceConverter.toCustomFolder(res), null, owner.groups
        );
        owner.folderFragment.setActionHandler(owner);
        // The fragment is kept on owner.folderFragment and handed to the app callback, and then
        // the opener's open state is reset.
        owner.appCallback.onFragmentAdded(owner.folderFragment);
        owner.pendingResource = null;
        owner.currentResource = null;
        owner.opening = false;
    }
}
