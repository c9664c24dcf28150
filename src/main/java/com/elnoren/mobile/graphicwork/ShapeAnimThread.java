/*
 * Drives the ring: about every 5 ms until the view is stopped, it posts the growth message, or the
 * shrink message while animating.
 */
package com.elnoren.mobile.graphicwork;

import android.os.SystemClock;

class ShapeAnimThread extends Thread {
    final HeartBeatShapeView1 view;

    ShapeAnimThread(HeartBeatShapeView1 view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (!view.stopped) {
            if (view.animating) {
                view.handler.sendEmptyMessage(2);
            } else {
                view.handler.sendEmptyMessage(1);
            }
            SystemClock.sleep(5L);
        }
    }
}
