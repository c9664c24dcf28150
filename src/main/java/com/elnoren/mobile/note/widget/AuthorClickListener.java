/*
 * Forwards a tap on the author name to the note body listener's onAuthorClicked, and does nothing
 * while no listener is set.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class AuthorClickListener implements View.OnClickListener
{
    final NoteBodyView noteBody;

    AuthorClickListener(NoteBodyView noteBody)
    {
        this.noteBody = noteBody;
    }

    @Override
    public void onClick(View view) {
        if (noteBody.bodyListener != null) {
            noteBody.bodyListener.onAuthorClicked();
        }
    }
}
