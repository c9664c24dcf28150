/*
 * Polls a zip4j progress monitor on its own thread and forwards the percentage to the UnzipTask
 * owner's handler as message code 2.
 */
package com.elnoren.mobile.util;

import android.os.Message;
import android.os.SystemClock;

import net.lingala.zip4j.progress.ProgressMonitor;

class ProgressPoller implements Runnable {
    final UnzipTask parent;
    final ProgressMonitor progressMonitor;

    ProgressPoller(UnzipTask parent, ProgressMonitor progressMonitor) {
        this.parent = parent;
        this.progressMonitor = progressMonitor;
    }

    @Override
    public void run() {
        // Report extraction progress every 100 ms until it reaches 100 percent or the monitor is ready again.
        int percentDone;
        // The do-while sends at least one update, even if extraction finished before the first
        // check.
        do {
            SystemClock.sleep(100);
            percentDone = progressMonitor.getPercentDone();
            Message msg = Message.obtain();
            msg.what = 2;
            // The percentage is boxed to an Integer in obj for the handler to read.
            msg.obj = percentDone;
            parent.owner.handler.sendMessage(msg);
        } while (percentDone < 100 && progressMonitor.getState() != ProgressMonitor.STATE_READY);
    }
}
