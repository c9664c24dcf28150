/*
 * Gives the adapter a folder's item count, read from cacheManager on an isHisSubscribe page and
 * from resourceManager otherwise.
 */
package com.elnoren.mobile.resource.ui;

class ItemPositionProvider implements SubscriptionAdapter.CountProvider {
    final FolderShelfFragment fragment;

    ItemPositionProvider(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getFolderCount(long folderId) {
        return fragment.isHisSubscribe ? fragment.cacheManager.getCount(folderId) : fragment.resourceManager.getResourceCount(folderId);
    }
}
