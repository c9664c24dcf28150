/*
 * Bridges AudioAttachmentPlayer state changes to VoiceAttachmentView.updateIcon, which ignores
 * them while the view is detached from its window.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.attachment.AudioAttachmentPlayer;

class VoiceStateListener implements AudioAttachmentPlayer.PlaybackStateListener {
    final VoiceAttachmentView attachmentView;

    VoiceStateListener(VoiceAttachmentView attachmentView) {
        this.attachmentView = attachmentView;
    }

    @Override
    public void onStateChanged() {
        attachmentView.updateIcon();
    }
}
