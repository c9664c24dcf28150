/*
 * Uses only the first selected group, so at least one must be passed: opens that group's topic
 * screen, sets the note's edit status to 5, then finishes the host activity.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;

import java.util.List;

class GroupSelectedCallback implements GroupSelector.SelectedGroupsListener {
    final CreateNoteFragment noteActivity;

    GroupSelectedCallback(CreateNoteFragment activity) {
        this.noteActivity = activity;
    }

    public void onGroupsSelected(List<Group> selected) {
        Group group = selected.get(0);
        NoteNavigator.startGroupTopic(this.noteActivity.activity, group);
        this.noteActivity.note.setEditStatus(5);
        this.noteActivity.activity.finish();
    }
}
