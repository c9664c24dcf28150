/*
 * Connection listener passed to AudioPlayer.bind: onPlay runs startPlayback on its owner, so a
 * play made while the player was unbound sets up the playlist once onPlay arrives; onStop does
 * nothing.
 */
package com.elnoren.mobile.subject.audioplayer;

import com.elnoren.mobile.audioplayer.PlaybackControl;

class SubjectAudioPlayerListener implements PlaybackControl {

    final SubjectAudioPlayer owner;

    SubjectAudioPlayerListener(SubjectAudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onPlay() {
        owner.startPlayback();
    }

    @Override
    public void onStop() {

    }
}
