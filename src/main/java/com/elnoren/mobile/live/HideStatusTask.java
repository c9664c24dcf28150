/*
 * Runnable that hides the streamer's status view with GONE, so it also stops taking layout space.
 */
package com.elnoren.mobile.live;

import android.view.View;

class HideStatusTask implements Runnable {
    final LiveStreamer streamer;

    HideStatusTask(LiveStreamer liveStreamer) {
        this.streamer = liveStreamer;
    }

    @Override
    public void run() {
        this.streamer.statusView.setVisibility(View.GONE);
    }
}
