/*
 * Interface for resolving seeks and reporting positions, with positions as long and durations as
 * int.
 */
package com.elnoren.mobile.audioplayer;

public interface PositionCallback {

    int resolveSeek(long seekLocation, int duration);
    void onPlaybackUpdate(long position, int duration, int seekPercent);
    void onPositionChanged(long position);

}
