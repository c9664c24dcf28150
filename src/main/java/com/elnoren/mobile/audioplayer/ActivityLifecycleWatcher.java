/*
 * Watches activity lifecycle events from the application and acts on one of them. When an activity
 * pauses, it hands that activity to the player's activity callback, if one is set. Every other
 * lifecycle hook is empty.
 */
package com.elnoren.mobile.audioplayer;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.mobile.MobileApplication;

class ActivityLifecycleWatcher implements MobileApplication.ActivityLifecycleListener {

    final AudioPlayer player;

    ActivityLifecycleWatcher(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // AudioPlayer.reset clears activityCallback, so after a reset a paused activity reaches no
        // one.
        if (player.activityCallback != null) {
            player.activityCallback.onActivityReady(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
