/*
 * Lets SubscriptionAdapter ask SubscriptionFragment for a resource's parent folder and open a
 * chosen folder. Null resources are filtered out first, so the fragment never receives null from
 * either call.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;

class SubscriptionAdapterCallback implements SubscriptionAdapter.FolderResolver {
    final SubscriptionFragment fragment;

    SubscriptionAdapterCallback(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Resource findParentFolder(Resource resource) {
        return resource == null ? null : fragment.findParentFolder(resource);
    }

    @Override
    public void onFolderSelected(Resource resource) {
        if (resource == null) return;
        fragment.openResource(resource);
    }
}
