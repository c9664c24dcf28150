/*
 * Connects the seek bar to the player view. A user drag sets the seeking flag, and each progress
 * change refreshes the view's progress display. Releasing the thumb sends the final position to
 * the playback controller and then clears the flag.
 */
package com.elnoren.mobile.audioplayer;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerView controller;

    ProgressSeekListener(PlayerView playerView) {
        controller = playerView;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            controller.seeking = true;
        }
        // Runs for programmatic progress changes too, not only for drags.
        controller.updateProgress(progress, controller.progressBar.getMax());
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (controller.playbackController != null) {
            controller.playbackController.onSeek(seekBar.getProgress());
        }
        controller.seeking = false;
    }
}
