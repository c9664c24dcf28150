/*
 * Final step of opening a folder resource: converts it to FolderInfo and hands a
 * SubscriptionFolderFragment for it to the app callback.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.resource.ui.SubscriptionFolderFragment;

class FolderResourceCallback implements ResourceOpener.ResourceCallback {

    final ResourceOpener owner;

    FolderResourceCallback(ResourceOpener o) {
        this.owner = o;
    }

    @Override
    public void onResource(Resource res) {
        FolderInfo folder = ResourceConverter.toFolder(res);
        SubscriptionFolderFragment fragment = SubscriptionFolderFragment.newInstance(
                folder.getFolderName(), folder.getPid()
        );
        owner.appCallback.onFragmentAdded(fragment);
        // Clearing the pending and current resource and the opening flag lets the ResourceOpener
        // start another open.
        owner.pendingResource = null;
        owner.currentResource = null;
        owner.opening = false;
    }
}
