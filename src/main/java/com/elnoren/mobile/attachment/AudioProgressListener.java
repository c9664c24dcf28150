/*
 * Saves and restores per-track play positions for the owner, acting only on callbacks whose
 * session id matches the owner's current session, which must not be -1.
 */
package com.elnoren.mobile.attachment;

import com.elnoren.mobile.audioplayer.PositionCallback;

class AudioProgressListener implements PositionCallback {

    final AudioAttachmentPlayer owner;

    AudioProgressListener(AudioAttachmentPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onPositionChanged(long sessionId) {
        if (owner.sessionId != -1 && sessionId == owner.sessionId) {
            owner.clearSavedPosition();
        }
    }

    @Override
    public void onPlaybackUpdate(long sessionId, int index, int position) {
        // Zero positions are dropped here, so this path never reaches savePlayPosition's clearing
        // branch. resolveSeek applies no session check.
        if (owner.sessionId != -1 && sessionId == owner.sessionId && position > 0) {
            owner.savePlayPosition(index, position);
        }
    }

    @Override
    public int resolveSeek(long sessionId, int index) {
        return owner.restorePlayPosition(index);
    }
}
