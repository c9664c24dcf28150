/*
 * Forwards a long click on a note card to the owner's longClickListener when one is set. It always
 * returns true, so the event is consumed even with no listener.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class NoteLongClickListener implements View.OnLongClickListener {
    final NoteAttachmentView owner;
    NoteLongClickListener(NoteAttachmentView attachmentView) {
        this.owner=attachmentView;
    }

    @Override
    public boolean onLongClick(View v) {
        if(owner.longClickListener != null) {
            owner.longClickListener.onLongClick();
        }
        return true;
    }
}
