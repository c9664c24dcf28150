/*
 * Receives star data loaded by SubFlowerPresenter and refreshes SubscriptionFolderFragment's
 * adapter so the rows redraw. The isAdded check skips the refresh once the fragment has left its
 * activity, and errors are ignored.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.flower.SubFlowerData;
import com.elnoren.mobile.resource.flower.SubFlowerPresenter;

import java.util.List;

class SubFlowerLoadCallback implements SubFlowerPresenter.LoadCallback {
    final SubscriptionFolderFragment owner;

    SubFlowerLoadCallback(SubscriptionFolderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(List<SubFlowerData> flowers) {
        if (owner.isAdded()) {
            owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String msg) {

    }
}
