/*
 * Runnable that restarts pushing to the streamer's saved push URL, but only while reconnecting,
 * not released and its context is not reported destroyed.
 */
package com.elnoren.mobile.live;

import com.gartetor.util.CommonUtils2;

class StreamerRetryTask implements Runnable {
    final LiveStreamer streamer;

    StreamerRetryTask(LiveStreamer liveStreamer) {
        this.streamer = liveStreamer;
    }

    @Override
    public void run() {
        if (this.streamer.reconnecting && !this.streamer.released && !CommonUtils2.isActivityDestroyed(this.streamer.context)) {
            this.streamer.startPush(this.streamer.pushUrl);
        }
    }
}
