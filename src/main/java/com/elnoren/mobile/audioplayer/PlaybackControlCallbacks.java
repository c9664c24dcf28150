/*
 * Maps play, select, previous, seek and next presses from the player view and playlist window onto
 * AudioPlayer calls. The current play state decides whether to pause, resume or restart the active
 * item.
 */
package com.elnoren.mobile.audioplayer;

class PlaybackControlCallbacks implements PlaylistCallbacks {

    final AudioPlayer player;

    PlaybackControlCallbacks(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlay() {
        if (player.playState == AudioPlayer.STATE_PLAYING) {
            player.play();
        } else if (player.playState == AudioPlayer.STATE_PAUSED) {
            // When paused, a paused service is resumed through player.pause(); otherwise the
            // active item is started again through playIndex.
            if (player.service.isPaused()) {
                player.pause();
            } else {
                player.playIndex(player.activeIndex);
            }
        } else if (player.playState == AudioPlayer.STATE_STOPPED) {
            player.playIndex(player.activeIndex);
        }
    }

    @Override
    public void onItemSelected(int index) {
        player.playIndex(index);
    }

    @Override
    public void onPause() {
        // onPause moves to the previous item.
        player.playPrevious();
    }

    @Override
    public void onSeek(int position) {
        player.seek(position);
    }

    @Override
    public void onStop() {
        // onStop moves to the next item.
        player.playNext();
    }
}
