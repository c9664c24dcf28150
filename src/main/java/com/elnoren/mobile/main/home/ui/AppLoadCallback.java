/*
 * Receives the app list load result; when it reports an update and the shelf activity is not
 * finishing, the channel list is reloaded.
 */
package com.elnoren.mobile.main.home.ui;

import com.elnoren.mobile.app.AppListLoader;

class AppLoadCallback implements AppListLoader.SubscriptionLoadListener {
    final ShelfBaseActivity activity;

    AppLoadCallback(ShelfBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Boolean hasUpdate) {
        if (hasUpdate && !activity.isFinishing()) {
            activity.reloadRssChannels();
        }
    }
}
