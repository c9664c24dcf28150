/*
 * Passes MoveFolderDialog's resource-added event on to the owning fragment's refreshIfRssChanged.
 */
package com.elnoren.mobile.resource.ui;

class RefreshCallback implements MoveFolderDialog.OnResourceAddedListener {

    final ResourceEditFragment owner;

    RefreshCallback(ResourceEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResourceAdded() {
        owner.refreshIfRssChanged();
    }
}
