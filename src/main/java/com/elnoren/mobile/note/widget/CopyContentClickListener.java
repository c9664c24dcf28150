/*
 * Copy button of the content popup: closes the popup first if it is showing, which fires its
 * dismiss listener, then has the note body copy the content text.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.PopupWindow;

class CopyContentClickListener implements View.OnClickListener
{
    final NoteBodyView noteBody;
    final PopupWindow menu;

    CopyContentClickListener(NoteBodyView noteBody, PopupWindow menu)
    {
        this.noteBody = noteBody;
        this.menu = menu;
    }

    public void onClick(View v) {

        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
        noteBody.copyContent();
    }
}
