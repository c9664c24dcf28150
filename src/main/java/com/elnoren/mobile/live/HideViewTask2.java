package com.elnoren.mobile.live;

/**
 * Delayed task that hides the control panel.
 */
class HideViewTask2 implements Runnable {
    final LivePlayerView playerView;

    HideViewTask2(LivePlayerView livePlayerView) {
        this.playerView = livePlayerView;
    }

    @Override
    public void run() {
        // 8 is View.GONE.
        this.playerView.controlPanel.setVisibility(8);
    }
}
