/*
 * Connects ClearCacheActivity to ClearCacheService. On connect it stores the binder, registers the
 * activity's delete and size listeners, and asks for a fresh size calculation. On disconnect it
 * unregisters both.
 */
package com.elnoren.mobile.main.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.settings.ClearCacheService;

class ClearCacheServiceConnection implements ServiceConnection {

    final ClearCacheActivity activity;

    ClearCacheServiceConnection(ClearCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.binder.setProgressListener((ClearCacheService.DeleteProgressListener) null);
        activity.binder.removeListener(activity.dataCallback);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.binder = (ClearCacheService.ClearCacheBinder) service;
        activity.binder.setProgressListener(activity.deleteListener);
        activity.binder.addListener(activity.dataCallback);
        // Requested after both listeners are added, so the results of this refresh can reach
        // dataCallback.
        activity.binder.refreshCache();
    }
    
}
