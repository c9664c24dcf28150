/*
 * Starts a mail poll every ten minutes on a java.util.Timer thread until stop is called.
 */
package com.elnoren.email.utils;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

public class EmailPollTimer {

    private static final long DEFAULT_INTERVAL = 1 * 1000;
    Context context;
    private Timer timer;
    private TimerTask pollTask;

    public EmailPollTimer(Context context) {
        this.context = context;
        timer = new Timer();
        pollTask = new EmailPollTimerTask(this);
    }

    public void start() {
        if (timer != null) {
            // Period is 10 * 60 * 1000 = 600000 ms, with the first run at once. A TimerTask can be
            // scheduled only once, so a second start throws IllegalStateException.
            timer.scheduleAtFixedRate(pollTask, 0, 10 * 60 * 1000);
        }
    }

    public void stop() {
        if (timer != null) {
            // A cancelled Timer cannot be reused, so once timer is null, start does nothing.
            timer.cancel();
            timer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }
}
