/*
 * Confirmation handler for the voice-record delete dialog: it deletes the recorder's current voice
 * file from disk if one exists, then tells the fragment's host listener, when set, that the
 * recording was deleted.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import java.io.File;

class DeleteRecordListener implements DialogInterface.OnClickListener {
    final VoiceRecordFragment owner;

    DeleteRecordListener(VoiceRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = this.owner.recorder.getVoiceFile();
        if (file != null && file.exists()) {
            file.delete();
        }

        if (this.owner.listener != null) {
            this.owner.listener.onRecordDeleted();
        }

    }
}
