/*
 * Runnable that hides the player view's control panel with GONE, so the panel also gives up its
 * layout space.
 */
package com.elnoren.mobile.live;

import android.view.View;

class HideViewTask2 implements Runnable {
    final LivePlayerView playerView;

    HideViewTask2(LivePlayerView livePlayerView) {
        this.playerView = livePlayerView;
    }

    @Override
    public void run() {
        this.playerView.controlPanel.setVisibility(View.GONE);
    }
}
