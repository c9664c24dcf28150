/*
 * Passes a SubscriptionAdapter link click, with its tip, data and type unchanged, to the
 * fragment's openRelatedResources.
 */
package com.elnoren.mobile.resource.ui;

class ExtraUpdateListener implements SubscriptionAdapter.LinkListener {
    final FolderShelfFragment fragment;

    ExtraUpdateListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLinkClick(String tip, Object data, String type) {
        fragment.openRelatedResources(tip, data, type);
    }
}
