/*
 * Follows the player's seek bar. User drags store the target in the owner's seekPosition, and
 * releasing the thumb seeks the player there and redraws the progress and timer text from that
 * target.
 */
package com.elnoren.mobile.live;

import android.widget.SeekBar;

class LiveSeekListener implements SeekBar.OnSeekBarChangeListener {
    final LivePlayerView owner;

    LiveSeekListener(LivePlayerView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            owner.seekPosition = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.player.seekTo(owner.seekPosition);
        owner.updateProgress(owner.seekPosition);
    }
}
