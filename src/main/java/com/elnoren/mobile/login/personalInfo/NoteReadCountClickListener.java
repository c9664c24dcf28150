/*
 * Click handler for a note's read count; it opens the list of the note's readers inside the host
 * activity.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.ui.NoteReadUserFragment;

/**
 * Opens NoteReadUserFragment through the host activity. The note's cid goes under "noteId",
 * together with the readCount captured at construction time.
 */
class NoteReadCountClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    final NoteInfo note;

    /**
     * Fixed at construction; a later change to the note's count is not passed on unless the
     * listener is rebuilt.
     */
    final int readCount;

    final BaseActivity3 fragmentHost;


    NoteReadCountClickListener(DynamicDataViewHolder owner, NoteInfo note, int readCount, BaseActivity3 fragmentHost) {
        this.owner = owner;
        this.note = note;
        this.readCount = readCount;
        this.fragmentHost = fragmentHost;
    }

    @Override
    public void onClick(View v) {
        // The intent names a fragment class, so it is started by the host's startFragment, not by
        // startActivity; the context only builds the intent.
        Intent intent = new Intent(owner.context, NoteReadUserFragment.class);
        intent.putExtra("noteId", note.getCid());
        intent.putExtra("readCount", readCount);
        fragmentHost.startFragment(intent);
    }

}
