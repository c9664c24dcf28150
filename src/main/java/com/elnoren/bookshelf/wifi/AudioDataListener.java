package com.elnoren.bookshelf.wifi;

import java.util.TimerTask;

/**
 * Runs the dots' wave again on each tick of the timer, on the view's thread.
 */
class AudioDataListener extends TimerTask {

    final CirceScaleView circeView;

    AudioDataListener(CirceScaleView circeView) {
        this.circeView = circeView;
    }

    @Override
    public void run() {
        circeView.post(new Runnable() {
            @Override
            public void run() {
                circeView.startAnimations();
            }
        });
    }
}
