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
        activity.cacheBinder.setProgressListener((ClearCacheService.DeleteProgressListener) null);
        activity.cacheBinder.removeListener(activity.dataCallback);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // After the callbacks are attached, the size calculation is started so the screen fills
        // in.
        activity.cacheBinder = (ClearCacheService.ClearCacheBinder) service;
        activity.cacheBinder.setProgressListener(activity.deleteCallback);
        activity.cacheBinder.addListener(activity.dataCallback);
        activity.cacheBinder.refreshCache();
    }
    
}
