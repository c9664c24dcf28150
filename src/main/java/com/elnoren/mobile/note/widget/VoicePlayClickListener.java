/*
 * Toggles voice playback on the shared AudioAttachmentPlayer. When getPlayingState reports 1 for
 * this card it pauses. In every other state, including 2 or another attachment playing, it asks
 * the player to play this view's attachment.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.attachment.AudioAttachmentPlayer;

class VoicePlayClickListener implements View.OnClickListener {
    final VoiceAttachmentView attachmentView;

    VoicePlayClickListener(VoiceAttachmentView attachmentView) {
        this.attachmentView = attachmentView;
    }

    @Override
    public void onClick(View v) {
        int playState = attachmentView.getPlayingState();
        if (playState == 1) {
            AudioAttachmentPlayer.getInstance().pausePlayback();
        } else {
            AudioAttachmentPlayer.getInstance().playAttachment(
                    attachmentView.getContext(), attachmentView.attachment);
        }
    }
}
