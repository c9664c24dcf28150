/*
 * Writes the captured resource back through SystemAppResourceDao, then sends a broadcast whose
 * action is the fragment's fully qualified class name. fragment.activity is the context for both
 * steps.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.SystemAppResourceDao;

/**
 * Stores an edited system app resource and broadcasts so the fragment refreshes.
 */
class DeleteResourceRunnable implements Runnable {
    final MyAndFriendsSubDataFragment fragment;
    final Resource resource;

    DeleteResourceRunnable(MyAndFriendsSubDataFragment myandfriendssubdatafragment, Resource resource1) {
        fragment = myandfriendssubdatafragment;
        resource = resource1;
    }

    @Override
    public void run() {
        // The update runs on whichever thread runs this Runnable and completes before the
        // broadcast is sent.
        SystemAppResourceDao.getInstance(fragment.activity).update(resource);
        Intent intent = new Intent();
        intent.setAction("com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment");
        fragment.activity.sendBroadcast(intent);
    }
}
