/*
 * Receives playback events from the service and mirrors them into the play state, the play-state
 * listener, the views and the progress store. Each state event sets playState before calling
 * refreshControllers, so the views match the new state. Progress is saved on pause, on stop, on
 * user seeks and on every fifth automatic update. On completion the player advances to the next
 * item, or closes after the last one.
 */
package com.elnoren.mobile.audioplayer;

import android.util.Log;

import com.orhanobut.logger.Logger;

class PlayerStateCallbacks implements PlaybackCallbacks {

    final AudioPlayer player;

    PlayerStateCallbacks(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlayStarted() {
        Log.d("PLAYER_DEBUG", "onStart");
        Logger.d("onStart activeIndex : " + player.activeIndex);
        player.playState = AudioPlayer.STATE_PLAYING;
        if (player.playStateListener != null) {
            player.playStateListener.onPlayRequested(player.service.getApplicationContext(),
                    player.playState);
        }
        player.refreshControllers();
    }

    @Override
    public void onPaused() {
        Log.d("PLAYER_DEBUG", "onPause");
        Logger.d("onPause activeIndex : " + player.activeIndex);
        // The position is saved on pause even when it is 0, unlike onStopped and the close path,
        // which skip non-positive positions.
        if (player.progressStore != null) {
            player.progressStore.onPlaybackUpdate(player.playlistId, player.activeIndex,
                    player.service.getCurrentPosition());
        }
        player.playState = AudioPlayer.STATE_PAUSED;
        if (player.playStateListener != null) {
            player.playStateListener.onPlayRequested(player.service.getApplicationContext(),
                    player.playState);
        }
        player.refreshControllers();
    }

    @Override
    public void onStopped() {
        Logger.d("onStop activeIndex : " + player.activeIndex);
        if (player.progressStore != null) {
            int position = player.service.getCurrentPosition();
            if (position > 0) {
                player.progressStore.onPlaybackUpdate(player.playlistId, player.activeIndex,
                        position);
            }
        }
        player.playState = AudioPlayer.STATE_STOPPED;
        // stopPosition is nonzero only after reset with a nonzero position, and that stop goes
        // unreported. It is cleared so the next stop is reported.
        if (player.stopPosition == 0 && player.playStateListener != null) {
            player.playStateListener.onPlayRequested(player.service.getApplicationContext(),
                    player.playState);
        }
        player.stopPosition = 0;
        player.refreshControllers();
    }

    @Override
    public void onProgressUpdate(boolean fromUser, int position, int max) {
        player.controller.updateProgress(position, max);
        // Negative positions still move the progress bar but are never saved.
        if (position >= 0 && player.progressStore != null) {
            if (fromUser) {
                player.progressStore.onPlaybackUpdate(player.playlistId, player.activeIndex
                        , position);
                player.saveCounter = 0;
            } else {
                // save the position only on every fifth update
                player.saveCounter++;
                // Example: automatic updates raise the counter from 1 to 5; the fifth saves and
                // resets it to 0. A user seek saves at once and restarts the count.
                if (player.saveCounter >= 5) {
                    player.progressStore.onPlaybackUpdate(player.playlistId
                            , player.activeIndex, position);
                    player.saveCounter = 0;
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percent, int position) {
        player.controller.updateBuffering(percent, position);
    }

    @Override
    public void onCompleted() {
        if (player.progressStore != null) {
            player.progressStore.onPositionChanged(player.playlistId);
        }
        // Completion while not playing only notifies the store.
        if (player.playState == AudioPlayer.STATE_PLAYING) {
            // Example: with four items, finishing index 3 (size - 1) clears activeIndex and closes
            // through onVisibilityChanged(false), which unbinds. Finishing index 1 plays index 2.
            if (player.activeIndex >= player.playlist.size() - 1) {
                player.activeIndex = -1;
                if (player.operationCallbacks != null) {
                    player.operationCallbacks.onVisibilityChanged(false);
                }
            } else {
                player.playNext();
            }
        }
    }
}
