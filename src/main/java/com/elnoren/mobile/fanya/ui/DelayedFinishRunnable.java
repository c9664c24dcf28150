/*
 * Refreshes the host activity when run, skipping the refresh once it is finishing, so a delayed
 * post does not act on a closing screen.
 */
package com.elnoren.mobile.fanya.ui;

class DelayedFinishRunnable implements Runnable {
    final CourseDetailHost host;

    DelayedFinishRunnable(CourseDetailHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!host.activity.isFinishing()) {
            host.activity.refresh();
        }
    }
}
