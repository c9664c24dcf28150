/*
 * Runnable that runs the streamer's status check, unless the streamer is released or its context
 * is reported destroyed.
 */
package com.elnoren.mobile.live;

import com.gartetor.util.CommonUtils2;

class StreamerCheckTask implements Runnable {
    final LiveStreamer streamer;

    StreamerCheckTask(LiveStreamer liveStreamer) {
        this.streamer = liveStreamer;
    }

    @Override
    public void run() {
        if (!this.streamer.released && !CommonUtils2.isActivityDestroyed(this.streamer.context)) {
            this.streamer.checkStatus();
        }
    }
}
