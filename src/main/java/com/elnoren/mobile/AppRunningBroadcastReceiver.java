/*
 * Forwards activity start and end broadcasts to ActivityUtils by matching the intent action
 * against two AppConfig constants; other actions are ignored. The intent's action must be
 * non-null, because equals is called on it.
 */
package com.elnoren.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.core.util.AppConfig;
import com.gartetor.util.ActivityUtils;

public class AppRunningBroadcastReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AppConfig.ACTION_ACTIVITY_START)) {
            ActivityUtils.onActivityStart(context);
        } else if (intent.getAction().equals(AppConfig.ACTION_ACTIVITY_END)) {
            ActivityUtils.onActivityEnd(context);
        }
    }

}
