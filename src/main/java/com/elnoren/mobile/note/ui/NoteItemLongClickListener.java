/*
 * Long-press handler for the note list that either opens folder selection or marks the pressed row
 * for sliding, depending on the fragment's slide mode.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.AdapterView;

class NoteItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final NoteListFragment fragment;

    NoteItemLongClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // While multi-choice is active, or when the press lands on a header row, the press is
        // consumed with no action.
        if (fragment.choiceMode ||
                position < fragment.listView.getHeaderViewsCount()) {
            return true;
        }
        parent.getItemAtPosition(position);
        if (!fragment.slideMode) {
            fragment.listView.resetSlide();
            fragment.selectFolder();
        } else {
            fragment.listView.setSlidePosition(position);
            fragment.slideMode = true;
        }

        // Returning true consumes the long press, so the list does not also deliver an item click
        // for it.
        return true;
    }
}
