/*
 * Forwards a long click on a folder-resource card to the owner's longClickListener when one is
 * set. It always returns true, consuming the event.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ResourceLongClickListener implements View.OnLongClickListener {

    final FolderAttachmentView owner;

    ResourceLongClickListener(FolderAttachmentView folderAttachmentView) {
        this.owner=folderAttachmentView;
    }

    @Override
    public boolean onLongClick(View v) {
        if(owner.longClickListener != null) {
            owner.longClickListener.onLongClick();
        }
        return true;
    }
}
