/*
 * When the title popup menu is dismissed, paints both the title and content views white again,
 * clearing the gray highlight.
 */
package com.elnoren.mobile.note.widget;

import android.widget.PopupWindow;

class TitleMenuDismissListener implements PopupWindow.OnDismissListener
{
    final NoteBodyView noteBody;

    TitleMenuDismissListener(NoteBodyView noteBody)
    {
        this.noteBody = noteBody;
    }

	@Override
	public void onDismiss() {
		  noteBody.titleView.setBackgroundColor(0xffffffff);
          noteBody.contentView.setBackgroundColor(0xffffffff);
	}

}
