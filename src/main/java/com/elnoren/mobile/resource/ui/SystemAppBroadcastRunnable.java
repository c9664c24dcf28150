/*
 * Runnable that saves the resource through the activity's resourceDao and then broadcasts an
 * intent whose action is the SystemAppEditActivity class name.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;

import com.elnoren.mobile.resource.Resource;

class SystemAppBroadcastRunnable implements Runnable {
    final SystemAppActivity activity;
    final Resource resource;

    SystemAppBroadcastRunnable(SystemAppActivity activity, Resource resource) {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public void run() {
        // The update runs before the broadcast, so receivers that reload on it see the stored
        // change.
        activity.resourceDao.update(resource);
        Intent intent = new Intent();
        intent.setAction("com.elnoren.mobile.resource.ui.SystemAppEditActivity");
        activity.sendBroadcast(intent);
    }
}
