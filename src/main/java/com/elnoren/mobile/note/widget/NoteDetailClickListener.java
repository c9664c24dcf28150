/*
 * Opens the praise user list for one note. It builds an Intent naming NotePraiseUserFragment, with
 * the note's cid as noteId and its praise count, and starts it through
 * ActivityLauncher.startContainerActivity using the note body's context. The NoteInfo used is the
 * one captured when the listener was made.
 */
package com.elnoren.mobile.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.ui.NotePraiseUserFragment;

class NoteDetailClickListener implements View.OnClickListener
{
    final NoteBodyView noteBody;
    final NoteInfo note;

    NoteDetailClickListener(NoteBodyView noteBody, NoteInfo note)
    {
        this.noteBody = noteBody;
        this.note = note;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(noteBody.context, NotePraiseUserFragment.class);
        intent.putExtra("noteId", note.getCid());
        intent.putExtra("praiseCount", note.getPraise_count());
        ActivityLauncher.startContainerActivity(noteBody.context, intent);
    }
}
