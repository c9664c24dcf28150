/*
 * Relays cloud sync events to the shelf. When a sync starts, it calls the binder's
 * handleSyncResult with false and the activity's service type. When a sync finishes, it reloads
 * the channel list.
 */
package com.elnoren.mobile.main.home.ui;

import com.elnoren.mobile.resource.ResourceCloudService;

class CloudServiceCallback implements ResourceCloudService.SyncListener {
    final ShelfBaseActivity activity;

    CloudServiceCallback(ShelfBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSyncStart() {
        activity.cloudBinder.handleSyncResult(false, activity.getServiceType());
    }

    @Override
    public void onSyncFinish() {
        activity.reloadRssChannels();
    }
}
