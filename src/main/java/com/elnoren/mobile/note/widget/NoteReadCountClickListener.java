/*
 * On click, opens the NoteReadUserFragment screen through ActivityLauncher's container activity.
 * It passes the note's cid as "noteId" and its read-person count as "readCount".
 */
package com.elnoren.mobile.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.ui.NoteReadUserFragment;

class NoteReadCountClickListener implements View.OnClickListener {

    final NoteItem item;
    final NoteInfo info;

    NoteReadCountClickListener(NoteItem noteItem, NoteInfo noteInfo) {

        this.item = noteItem;
        this.info = noteInfo;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(item.getContext(), NoteReadUserFragment.class);
        i.putExtra("noteId", info.getCid());
        i.putExtra("readCount", info.getReadPersonCount());
        ActivityLauncher.startContainerActivity(item.context, i);
    }
}
