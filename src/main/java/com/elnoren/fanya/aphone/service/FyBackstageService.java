/*
 * Background service that retries a failed video progress report stored by PlayerActivity in the
 * "fanya" preferences. onCreate starts a Timer that calls reportSavedProgress through
 * BackstageTimerTask one second later and then every minute. The stored URL and time are cleared
 * once a retry gets a response or the entry is over a day old.
 */
package com.elnoren.fanya.aphone.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.android.common.utils.HttpUtils;

import java.util.Timer;

public class FyBackstageService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        startTimer();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }


    public void startTimer() {
        // Each call creates a new Timer, so calling this again adds a second repeating schedule.
        new Timer().schedule(new BackstageTimerTask(this), 1000, 60 * 1000);
    }


    public void reportSavedProgress() {
        SharedPreferences sharedPreferences = getSharedPreferences("fanya", MODE_PRIVATE);
        String url = sharedPreferences.getString("saveVideoProgressUrl", null);
        long savedTime = sharedPreferences.getLong("saveVideoProgressTime", 0);
        // 24 h is 86,400,000 ms; with no saved entry the default time 0 makes this true, so the
        // keys are simply cleared.
        boolean isTimeout = System.currentTimeMillis() - savedTime > 24 * 60 * 60 * 1000;
        boolean isOk = false;
        // Short-circuit order: a timed-out entry is dropped without sending, and a null or blank
        // URL is never requested.
        if (isTimeout || (url != null && !url.trim().equals("") && HttpUtils.httpGet(url, null) != null)) {
            isOk = true;
        }

        if (isOk) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("saveVideoProgressUrl");
            editor.remove("saveVideoProgressTime");
            editor.commit();
        }
    }
}
