/*
 * Positive-button handler for a delete dialog: it first closes swiped-open rows on the fragment's
 * list, then asks SubscriptionFragment.deleteResource to remove the position and resource captured
 * when the dialog was built.
 */
package com.elnoren.mobile.resource.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.Resource;

/**
 * 确定删除
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final SubscriptionFragment fragment;
    final int position;
    final Resource resource;
    ConfirmDeleteListener(SubscriptionFragment subscriptionFragment, int itemPosition, Resource currentResource) {
        fragment = subscriptionFragment;
        position = itemPosition;
        resource = currentResource;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.listView.closeOpenedItems();
        fragment.deleteResource(position, resource);
    }
}
