/*
 * Handles a notebook chosen in the group-select popup: the activity's draft is saved when a draft
 * exists or the editor is not empty, then note creation opens for that notebook. Group choices are
 * ignored.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.widget.GroupSelectPopup;

class NoteBookChooserListener implements GroupSelectPopup.GroupSelectListener {
    final CreateTopicActivity activity;

    NoteBookChooserListener(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void onNoteBookSelected(NoteBook noteBook) {
        if (activity.draft != null || !activity.isDraftEmpty()) {
            activity.saveDraft();
        }
        activity.openCreateNote(noteBook);
    }

    @Override
    public void onGroupSelected(Group group) {
    }
}
