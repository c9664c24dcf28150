/*
 * Base Application that turns activity lifecycle events into app-level foreground and background
 * events and passes every event on to registered listeners. onCreate stores the first-launch time
 * once, registers the inner LifecycleDispatcher and sets the disk cache root to a cache folder
 * under AppPaths.rootDir before any activity starts. The dispatcher counts started activities to
 * decide when the app changes state. Listeners are called in the order they were added.
 */
package com.elnoren.mobile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.elnoren.ReaderApplication;
import com.elnoren.util.AppPaths;
import com.gartetor.cache.DiskCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground or goes to the background, hands on
 * each activity's lifecycle, and keeps the time of the app's first launch.
 */
public class MobileApplication extends ReaderApplication {
    /**
     * ElnoRenApplication uses the same preferences file for its generated device id. The keys
     * differ, so the two values do not collide.
     */
    private static final String PREFS_NAME = "app_launch";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";

    /**
     * These lists are not synchronized. Each dispatch loop iterates over a copy, so a listener may
     * add or remove listeners inside its callback without a ConcurrentModificationException.
     */
    private final List<AppStateListener> appStateListeners = new ArrayList<AppStateListener>();
    private final List<ActivityLifecycleListener> lifecycleListeners = new ArrayList<ActivityLifecycleListener>();
    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means the app is in
     * the background.
     */
    private int startedActivities = 0;

    /** Told when the app comes to the foreground or goes to the background. */
    public interface AppStateListener {
        void onAppForeground();

        void onAppBackground();
    }

    /** Told of each activity's lifecycle. */
    public interface ActivityLifecycleListener extends ActivityLifecycleCallbacks {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The time is written only when no positive time is stored, so later launches keep the
        // first value.
        if (prefs.getLong(KEY_FIRST_LAUNCH_TIME, 0) <= 0) {
            prefs.edit().putLong(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis()).commit();
        }
        registerActivityLifecycleCallbacks(new LifecycleDispatcher());
        DiskCache.getInstance().setRoot(new File(AppPaths.rootDir, "cache"));
    }

    /** The time of the app's first launch on this device, in milliseconds. */
    public long fetchFirstLaunchTime() {
        return getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getLong(KEY_FIRST_LAUNCH_TIME, 0);
    }

    public void addAppStateListener(AppStateListener listener) {
        // Null and duplicate listeners are ignored (contains uses equals), so a listener added
        // twice is still called once per event.
        if (listener != null && !appStateListeners.contains(listener)) {
            appStateListeners.add(listener);
        }
    }

    public void removeAppStateListener(AppStateListener listener) {
        // Removing a listener that was never added does nothing.
        appStateListeners.remove(listener);
    }

    public void addLifecycleListener(ActivityLifecycleListener listener) {
        if (listener != null && !lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener);
        }
    }

    public void removeLifecycleListener(ActivityLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    /** Counts started activities: the first start brings the app to the foreground, the last stop sends it to the background. */
    private class LifecycleDispatcher implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityLifecycleListener l : new ArrayList<ActivityLifecycleListener>(lifecycleListeners)) {
                l.onActivityCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The post-increment tests the count before this start, so only the step from 0 to 1
            // signals foreground. When screen A opens screen B, B starts before A stops, so the
            // count goes 1, 2, 1 and no background or foreground event fires.
            if (startedActivities++ == 0) {
                for (AppStateListener l : new ArrayList<AppStateListener>(appStateListeners)) {
                    l.onAppForeground();
                }
            }
            // On a start, app-state listeners hear of the foreground before lifecycle listeners
            // hear of the start.
            for (ActivityLifecycleListener l : new ArrayList<ActivityLifecycleListener>(lifecycleListeners)) {
                l.onActivityStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityLifecycleListener l : new ArrayList<ActivityLifecycleListener>(lifecycleListeners)) {
                l.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleListener l : new ArrayList<ActivityLifecycleListener>(lifecycleListeners)) {
                l.onActivityPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // On a stop the order is reversed: lifecycle listeners get the stop first, then
            // app-state listeners get the background event.
            for (ActivityLifecycleListener l : new ArrayList<ActivityLifecycleListener>(lifecycleListeners)) {
                l.onActivityStopped(activity);
            }
            // The > 0 guard keeps the count from going negative when a stop arrives without a
            // counted start.
            if (startedActivities > 0 && --startedActivities == 0) {
                for (AppStateListener l : new ArrayList<AppStateListener>(appStateListeners)) {
                    l.onAppBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            for (ActivityLifecycleListener l : new ArrayList<ActivityLifecycleListener>(lifecycleListeners)) {
                l.onActivitySaveInstanceState(activity, outState);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (ActivityLifecycleListener l : new ArrayList<ActivityLifecycleListener>(lifecycleListeners)) {
                l.onActivityDestroyed(activity);
            }
        }
    }
}
