package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * Long press goes to the owner's longClickListener when present. It is always consumed, so no
 * click follows it.
 */
class FolderLongClickListener implements View.OnLongClickListener {
    final FolderAttachmentView owner;
    FolderLongClickListener(FolderAttachmentView folderAttachmentView) {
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
