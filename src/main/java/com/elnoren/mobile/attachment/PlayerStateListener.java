/*
 * Mirrors each player state change into the owner. It records the state, sets currentAttachment
 * from the player's active index for states 1 and 2 and clears it for every other state, then
 * notifies each non-null PlaybackStateListener.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;

import com.elnoren.mobile.audioplayer.AudioPlayer;
import com.elnoren.mobile.audioplayer.AudioStarter;

class PlayerStateListener implements AudioStarter {

    final AudioAttachmentPlayer owner;

    PlayerStateListener(AudioAttachmentPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayRequested(Context context, int state) {
        owner.playState = state;
        if (state == 1
                || state == 2) {
            int index = AudioPlayer.getInstance().getActiveIndex();
            // An out-of-range index leaves the previous current attachment in place instead of
            // clearing it.
            if (index >= 0 && owner.attachments != null && index < owner.attachments.size()) {
                owner.currentAttachment = owner.attachments.get(index);
            }
        } else {
            owner.currentAttachment = null;
        }

        for (AudioAttachmentPlayer.PlaybackStateListener listener : owner.playbackListeners) {
            if (listener != null) {
                listener.onStateChanged();
            }
        }
    }

}
