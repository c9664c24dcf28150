/*
 * Forwards a long click on a reminder card to the owner's longClickListener when one is set. It
 * always returns true, consuming the event.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class RemindLongClickListener implements View.OnLongClickListener {
    final RemindAttachmentView owner;
    RemindLongClickListener(RemindAttachmentView remindAttachmentView) {
        this.owner=remindAttachmentView;
    }

    @Override
    public boolean onLongClick(View v) {
        if(owner.longClickListener != null) {
            owner.longClickListener.onLongClick();
        }
        return true;
    }
}
