/*
 * Positive-button handler for the share-range delete dialog: it removes the chosen entry from the
 * fragment's displayed list and from the matching selection list, refreshes the adapter, then
 * saves the notebook.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.group.Group;

class DeleteConfirmListener3 implements DialogInterface.OnClickListener {

    final NoteShareRangeFragment2 fragment;

    final Object item;

    DeleteConfirmListener3(NoteShareRangeFragment2 fragment, Object item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Items of any other type stay in place, but the list is still refreshed and the notebook
        // still saved.
        if (item instanceof PersonGroup) {
            fragment.items.remove(item);
            fragment.selectedPersonGroups.remove(item);
        } else if (item instanceof Group) {
            fragment.items.remove(item);
            fragment.selectedGroupItems.remove(item);
        }
        fragment.adapter.notifyDataSetChanged();
        // Saving rebuilds the share ids from the selection lists, so the removals above must come
        // first.
        fragment.saveNoteBook();
    }
}
