/*
 * Counts down in whole steps on a Handler bound to the thread that constructed the timer, and
 * calls the listener once at start, once per intermediate step and once at the end. start posts
 * the TickRunnable, and each run decrements the shared remainingSeconds and reposts itself until
 * the count reaches zero. cancel removes the pending post and also sets the runnable's flag, so a
 * run already under way does nothing.
 */
package com.elnoren.mobile.login;

import android.os.Handler;

/**倒计时器*/
public class CountdownTimer {

    private Handler handler = new Handler();
    private TickRunnable timer = new TickRunnable();

    private CountdownListener listener;

    /**
     * Drops by one per tick whatever the interval, so it counts ticks rather than seconds:
     * start(10, 2) finishes after about 20 s.
     */
    private int remainingSeconds;
    private int intervalSeconds = 1;

    /**开始计时*/
    public void start(int seconds, int interval) {
        remainingSeconds = seconds;
        intervalSeconds = interval;

        // The first delay is interval seconds, like later ticks that use interval*1000.
        // With start(60,1), onFinish comes after about 60 s.
        timer.cancelled = false;
        handler.postDelayed(timer, interval * 1000);
        if (listener != null) {
            listener.onStart();
        }
    }

    /**取消计时*/
    public void cancel() {
        handler.removeCallbacks(timer);
        timer.cancel();
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public interface CountdownListener {
        /**计时开始*/
        public void onStart();
        /**计时过程中，每个计时周期调用此方法*/
        public void onTick( int remainingSeconds );

        /**计时结束*/
        public void onFinish();
    }

    private class TickRunnable implements Runnable {
        private boolean cancelled;

        @Override
        public void run() {
            // Stops a run that slipped past removeCallbacks; start clears this flag again.
            if (cancelled) return;

            remainingSeconds--;
            // With start(3, 1), the first two runs leave 2 and 1 and each calls onTick; the third
            // run reaches 0 and calls onFinish without reposting.
            if (remainingSeconds == 0) {
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                // The repost happens before onTick, so a listener that calls cancel inside onTick
                // still removes the next run.
                handler.postDelayed(timer, intervalSeconds * 1000);
                if (listener != null) {
                    listener.onTick(remainingSeconds);
                }
            }
        }

        public void cancel() {
            cancelled = true;
        }
    }
}
