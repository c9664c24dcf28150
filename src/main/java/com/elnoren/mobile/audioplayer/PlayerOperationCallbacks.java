/*
 * Handles the player view's requests to show the playlist, collapse and close. Closing may save
 * the current position, then tells the play-state listener the session ended and unbinds.
 * Unbinding also stops the service and removes the views.
 */
package com.elnoren.mobile.audioplayer;

class PlayerOperationCallbacks implements VisibilityListener {

    final AudioPlayer player;

    PlayerOperationCallbacks(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onShow() {
        if (player.playlistView != null) {
            player.playlistView.show();
        }
    }

    @Override
    public void onVisibilityChanged(boolean disconnected) {
        // The flag only decides whether the position is saved. onCompleted passes false after the
        // last item, so a finished playlist saves nothing. A position of 0 is never saved.
        if (player.connected) {
            if (disconnected && player.activeIndex != -1 && player.progressStore != null) {
                int position = player.service.getCurrentPosition();
                if (position > 0) {
                    player.progressStore.onPlaybackUpdate(player.playlistId, player.activeIndex, position);
                }
            }
            if (player.playStateListener != null) {
                player.playStateListener.onPlayRequested(player.service.getApplicationContext()
                        , AudioPlayer.STATE_ENDED);
            }
            player.unbind(player.service.getApplicationContext());
        }
    }

    @Override
    public void onHide() {
        player.controller.showControls();
        if (player.switchView != null) {
            player.switchView.showView();
        }
    }
}
