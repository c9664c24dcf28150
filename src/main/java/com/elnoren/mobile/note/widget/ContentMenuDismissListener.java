/*
 * When the content popup menu closes, paints both the title and content views white again, undoing
 * the gray highlight set while it showed.
 */
package com.elnoren.mobile.note.widget;

import android.widget.PopupWindow;

class ContentMenuDismissListener implements PopupWindow.OnDismissListener
{
    final NoteBodyView noteBody;

    ContentMenuDismissListener(NoteBodyView noteBody)
    {
        this.noteBody = noteBody;
    }

    public void onDismiss() {
        noteBody.titleView.setBackgroundColor(0xffffffff);
        noteBody.contentView.setBackgroundColor(0xffffffff);
    }
}
