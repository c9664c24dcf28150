/*
 * Runnable that calls the player view's layoutLarge when run, so that call can be deferred or
 * posted.
 */
package com.elnoren.mobile.live;

class RefreshViewTask implements Runnable {
    final LivePlayerView playerView;

    RefreshViewTask(LivePlayerView livePlayerView) {
        this.playerView = livePlayerView;
    }

    @Override
    public void run() {
        this.playerView.layoutLarge();
    }
}
