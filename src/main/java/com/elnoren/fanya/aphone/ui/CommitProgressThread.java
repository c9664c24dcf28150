/*
 * Worker thread that reports a finished video: -1 tells commitPlayProgress to report the full
 * duration, which also finishes the player.
 */
package com.elnoren.fanya.aphone.ui;

class CommitProgressThread extends Thread {
    final VideoCompletionListener holder;

    CommitProgressThread(VideoCompletionListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.commitPlayProgress(-1);
    }
}
