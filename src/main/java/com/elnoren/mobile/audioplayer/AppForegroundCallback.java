/*
 * Handles only the app going to the background: it shows the floating switch, hides the playlist
 * window and shows the compact controls. Coming to the foreground does nothing.
 */
package com.elnoren.mobile.audioplayer;

import com.elnoren.mobile.MobileApplication;

class AppForegroundCallback implements MobileApplication.AppStateListener {

    final AudioPlayer player;

    AppForegroundCallback(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onAppForeground() {
    }

    @Override
    public void onAppBackground() {
        if (player.switchView != null) {
            player.switchView.showView();
        }
        if (player.playlistView != null) {
            player.playlistView.hide();
        }
        if (player.controller != null) {
            player.controller.showControls();
        }
    }
}
