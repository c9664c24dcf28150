/*
 * Copy button of the title popup: closes the popup first if it is showing, which fires its dismiss
 * listener, then has the note body copy the title text.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.PopupWindow;

class CopyTitleClickListener implements View.OnClickListener
{
    final NoteBodyView noteBody;
    final PopupWindow menu;

    CopyTitleClickListener(NoteBodyView noteBody, PopupWindow menu)
    {
        this.noteBody = noteBody;
        this.menu = menu;
    }

    public void onClick(View v) {

        if (menu != null && menu.isShowing()) {
            menu.dismiss();
        }
        noteBody.copyTitle();
    }
}
