/*
 * One-shot layout hook: on the first global layout of the note body it unregisters itself and does
 * nothing else.
 */
package com.elnoren.mobile.note.widget;

import android.view.ViewTreeObserver;

class NoteBodyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final NoteBodyView noteBody;

    NoteBodyLayoutListener(NoteBodyView noteBody)
    {
        this.noteBody = noteBody;
    }

    public void onGlobalLayout()
    {
        noteBody.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
