/*
 * Links binding to playback setup: when the player reports onPlay after bind, the owner installs
 * its callbacks and playlist. onStop does nothing.
 */
package com.elnoren.mobile.attachment;

import com.elnoren.mobile.audioplayer.PlaybackControl;

class AudioPlayerStateAdapter implements PlaybackControl {

    final AudioAttachmentPlayer owner;

    AudioPlayerStateAdapter(AudioAttachmentPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onPlay() {
        owner.bindPlayerCallbacks();
    }

    @Override
    public void onStop() {
    }
}
