/*
 * Answers the subscription adapter's per-folder count by asking the fragment's data manager to
 * count resources for the given folder id.
 */
package com.elnoren.mobile.resource.ui;

class FolderCountProvider implements SubscriptionAdapter.CountProvider {
    final HisSubscripeFragment fragment;

    FolderCountProvider(HisSubscripeFragment owner) {
        fragment = owner;
    }

    @Override
    public int getFolderCount(long cfid) {
        return fragment.dataManager.countResources(cfid);
    }

}
