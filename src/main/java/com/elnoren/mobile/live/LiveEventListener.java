/*
 * Callback contract for live session start, stop and error, and for window style changes and
 * resizes with their width and height.
 */
package com.elnoren.mobile.live;

public interface LiveEventListener {
    void onLiveStart(LiveParams params);

    void onLiveStop(LiveParams params);

    void onLiveError(LiveParams params);

    void onWindowChanged(WindowStyle style, int width, int height);

    void onWindowResized(WindowStyle style, int width, int height);
}
