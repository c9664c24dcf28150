package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.app.AppListLoader;

class SubscriptionLoadCallback implements AppListLoader.SubscriptionLoadListener {
    final SubscriptionFragment owner;

    SubscriptionLoadCallback(SubscriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(Boolean result) {
        // The loading flag is cleared on every result, so a failed load can be asked again.
        if (result) {
            owner.loadAppList();
        }
        owner.loading = false;
    }
}
