/*
 * Receives the service's playback events: progress in milliseconds with the duration, buffering,
 * completion, pause, start and stop.
 */
package com.elnoren.mobile.audioplayer;

public interface PlaybackCallbacks {

    //更新进度
    void onProgressUpdate(boolean fromSeek, int progress, int duration);

    //缓冲更新
    void onBufferingUpdate(int percent, int startPosition);

    //音乐播放完成
    void onCompleted();

    //播放暂停
    void onPaused();

    //播放开始
    void onPlayStarted();

    //停止
    void onStopped();
}
