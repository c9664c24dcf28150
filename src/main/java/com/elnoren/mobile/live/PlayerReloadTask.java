/*
 * Runnable that retries playback of the player view's current data source, or only hides the
 * loading indicator.
 */
package com.elnoren.mobile.live;

class PlayerReloadTask implements Runnable {
    final LivePlayerView playerView;

    PlayerReloadTask(LivePlayerView livePlayerView) {
        this.playerView = livePlayerView;
    }

    @Override
    public void run() {
        // When playback is not active or is paused, nothing reloads and the loading indicator is
        // just hidden.
        if (!this.playerView.playing || this.playerView.paused) {
            this.playerView.hideLoading();
            return;
        }
        try {
            if (this.playerView.player != null) {
                // A prepared player reloads its current source in place; an unprepared one starts
                // over through playUrl with the same source.
                if (this.playerView.prepared) {
                    this.playerView.player.reload(this.playerView.player.getDataSource(), false);
                } else {
                    this.playerView.playUrl(this.playerView.player.getDataSource());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
