package com.elnoren.mobile.note.ui;

import android.text.TextUtils;

import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.note.NoteEventListener;
import com.elnoren.mobile.note.NoteInfo;

/**
 * Follows praise requests for this note made on other screens, so that only one runs at a time.
 */
class PraiseToggleListener extends NoteEventListener {
    final NoteBodyFragment fragment;

    PraiseToggleListener(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFlagNoteNotified(boolean praising, NotifyFrom from, NoteInfo note) {
        if (from != NotifyFrom.TOPICBODY && note != null && fragment.noteInfo != null
                && TextUtils.equals(note.getCid(), fragment.noteInfo.getCid())) {
            fragment.praising = praising;
        }
    }
}
