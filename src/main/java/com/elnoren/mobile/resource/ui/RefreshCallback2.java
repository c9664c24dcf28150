/*
 * After the move-to-folder dialog reports an added resource, reloads the fragment's owned
 * resources from ResourceManager through reloadData.
 */
package com.elnoren.mobile.resource.ui;

class RefreshCallback2 implements MoveFolderDialog.OnResourceAddedListener {
    final SubscriptionFragment fragment;

    RefreshCallback2(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceAdded() {
        fragment.reloadData();
    }
}
