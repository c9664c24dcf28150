/*
 * Gives ClearDownloadActivity the ClearCacheService binder and registers its delete and size
 * listeners; unlike the cache screen, no size refresh is requested on connect.
 */
package com.elnoren.mobile.main.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.settings.ClearCacheService;

class ClearDownloadServiceConnection implements ServiceConnection {

    final ClearDownloadActivity activity;

    ClearDownloadServiceConnection(ClearDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the size listener is removed; the progress listener stays set on the binder.
        activity.binder.removeListener(activity.dataCallback);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.binder = (ClearCacheService.ClearCacheBinder) service;
        activity.binder.setProgressListener(activity.deleteListener);
        activity.binder.addListener(activity.dataCallback);
    }

}
