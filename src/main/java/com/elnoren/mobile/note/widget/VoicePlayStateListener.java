/*
 * Bridges player state changes to the view: each change calls refreshIcon, which itself returns
 * early while the view is detached.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.attachment.AudioAttachmentPlayer;

class VoicePlayStateListener implements AudioAttachmentPlayer.PlaybackStateListener {
    final VoiceAttachmentView2 owner;

    VoicePlayStateListener(VoiceAttachmentView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged() {
        owner.refreshIcon();
    }
}
