/*
 * Interface with no-argument play and stop actions.
 */
package com.elnoren.mobile.audioplayer;

/**
 * @Description: 播放器控制
 */
public interface PlaybackControl {

    void onPlay();
    void onStop();
}
