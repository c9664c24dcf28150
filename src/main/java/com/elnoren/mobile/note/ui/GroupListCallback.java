/*
 * Receives groups picked in a group selector, adds them to the note fragment as attachments, then
 * refreshes the attachment display so they show up.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;

import java.util.List;

class GroupListCallback implements GroupSelector.SelectedGroupsListener {
    final CreateNoteFragment noteActivity;

    GroupListCallback(CreateNoteFragment activity) {
        this.noteActivity = activity;
    }

    public void onGroupsSelected(List<Group> selected) {
        this.noteActivity.addGroupAttachments(selected);
        this.noteActivity.refreshAttachments();
    }
}
