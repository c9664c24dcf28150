/*
 * Count provider for the subscription adapter that asks the FolderDirectory singleton how many
 * resources a folder holds; the stored fragment is never read.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.FolderDirectory;

class FolderIdResolver implements SubscriptionAdapter.CountProvider{
    final SubscriptionFragment fragment;

    FolderIdResolver(SubscriptionFragment subscriptionFragment) {
        fragment = subscriptionFragment;
    }

    @Override
    public int getFolderCount(long folderId) {
        return FolderDirectory.getInstance().getResourceCount(folderId);
    }
}
