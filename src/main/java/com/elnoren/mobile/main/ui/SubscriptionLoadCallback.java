package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.app.AppListLoader;

class SubscriptionLoadCallback implements AppListLoader.SubscriptionLoadListener {
    final SubscriptionFragment owner;

    SubscriptionLoadCallback(SubscriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(Boolean result) {
        // The loading flag is cleared only on success. After a failure, loadSubscriptions does
        // nothing again.
        if (result) {
            owner.loadAppList();
            owner.loading = false;
        }
    }
}
