/*
 * Adjusts the status bar of the activity given at construction: it toggles the translucent-status
 * window flag, or on Lollipop and later sets a bar color.
 */
package com.elnoren.mobile.app;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sets the status bar of a screen.
 */
public class StatusBarHelper {
    private final Activity activity;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    /** A translucent status bar lets the content draw under it. */
    public void setTranslucent(boolean translucent) {
        Window window = activity.getWindow();
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must draw system bar backgrounds for the color to show; below Lollipop
            // the call does nothing.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
