/*
 * Runnable that calls the streamer's update each time it runs, with no checks of its own.
 */
package com.elnoren.mobile.live;

class StreamerUpdateTask implements Runnable {
    final LiveStreamer streamer;

    StreamerUpdateTask(LiveStreamer liveStreamer) {
        this.streamer = liveStreamer;
    }

    @Override
    public void run() {
        this.streamer.update();
    }
}
