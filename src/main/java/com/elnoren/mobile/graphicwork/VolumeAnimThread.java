/*
 * Drives the disc: about every 5 ms until the view is stopped, it posts the volume-easing message,
 * or the shrink message while animating, on top of ShapeAnimThread's posts.
 */
package com.elnoren.mobile.graphicwork;

import android.os.SystemClock;

class VolumeAnimThread extends Thread {
    final HeartBeatShapeView1 view;

    VolumeAnimThread(HeartBeatShapeView1 view) {
        this.view = view;
    }

    @Override
    public void run() {
        while (!view.stopped) {
            if (view.animating) {
                view.handler.sendEmptyMessage(2);
            } else {
                view.handler.sendEmptyMessage(0);
            }
            SystemClock.sleep(5L);
        }
    }
}
