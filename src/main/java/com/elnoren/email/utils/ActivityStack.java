/*
 * Keeps one shared list of screens in the order they are added so that finishAll can close every
 * one at once. Both list methods synchronize on the single instance.
 */
package com.elnoren.email.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail module's screens, so that leaving the module can close them all.
 */
public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void finishAll() {
        for (Activity activity : activities) {
            // Screens already closing are left alone.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied after the pass, so screens opened later start a fresh list.
        activities.clear();
    }

    public static boolean isActivityFinished(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
