/*
 * Registers itself with the application when created. Each bind hands out a ProjectorService2
 * binder built from the intent's 'args' bundle, and unbinding destroys that binder.
 */
package com.elnoren.mobile.projector;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.elnoren.mobile.ElnoRenApplication;

public class ProjectorService extends Service {
    
    private ProjectorService2 binder;

    @Override
    public void onCreate() {
        super.onCreate();
        ((ElnoRenApplication)getApplication()).registerService(ProjectorService.class.getName());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Bundle bundle = intent.getBundleExtra("args");
        // Each bind builds a new binder and replaces the field, so onUnbind destroys only the
        // latest one.
        binder = new ProjectorService2(bundle);
        return binder;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        binder.destroy();
        return super.onUnbind(intent);
    }
}
