/*
 * Resumes playback five seconds before the saved play time, e.g. 100 s seeks to 95000 ms.
 */
package com.elnoren.fanya.aphone.ui;

class SeekToPlayTimeTask implements Runnable {

    final VideoPreparedListener holder;

    SeekToPlayTimeTask(VideoPreparedListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {//重新设置播放时间
        holder.activity.videoView.seekTo((holder.activity.video.getPlayTime() - 5) * 1000);
    }
}
