/*
 * Refreshes the player's progress from its current position; updateProgress re-posts this task
 * every second.
 */
package com.elnoren.mobile.live;

class ProgressUpdater implements Runnable {
    final LivePlayerView owner;

    ProgressUpdater(LivePlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateProgress(0);
    }
}
