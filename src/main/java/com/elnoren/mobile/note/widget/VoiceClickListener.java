/*
 * Toggles playback of the captured attachment through the shared AudioAttachmentPlayer: state 1
 * from currentPlayState means this attachment is playing, so it is paused; any other state,
 * including paused or another attachment playing, starts this one.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.attachment.AudioAttachmentPlayer;
import com.elnoren.mobile.group.Attachment;

class VoiceClickListener implements View.OnClickListener {
    final VoiceAttachmentView2 owner;
    final Attachment attachment;

    VoiceClickListener(VoiceAttachmentView2 owner, Attachment attachment) {
        this.owner = owner;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View view) {
        // 正在播放则暂停，否则开始播放
        if (owner.currentPlayState() == 1) {
            AudioAttachmentPlayer.getInstance().pausePlayback();
        } else {
            AudioAttachmentPlayer.getInstance().playAttachment(owner.getContext(), attachment);
        }
    }
}
