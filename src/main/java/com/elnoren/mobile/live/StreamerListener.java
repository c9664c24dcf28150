/*
 * Streamer callbacks for start, stop, release, push status with message, progress duration and
 * window changes.
 */
package com.elnoren.mobile.live;

public interface StreamerListener {
    void onStart();

    void onStop();

    void onRelease();

    void onPushStatus(LiveStreamer.PushStatus status, String message);

    void onProgress(int duration);

    void onWindowChanged(WindowStyle style, int width, int height);
}
