package com.elnoren.email.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second tap within a second of the first.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 1000;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        onThrottledClick(v);
    }

    public void onThrottledClick(View v) {
        doClick(v);
    }

    public void doClick(View v) {
    }
}
