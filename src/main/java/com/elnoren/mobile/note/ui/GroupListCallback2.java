/*
 * Receives the groups picked in a GroupSelector and turns them into group attachments on the reply
 * edit activity. It merges them in, then submits the reply with the activity's current content,
 * title, mentions, images and attachments.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;

import java.util.ArrayList;
import java.util.List;

class GroupListCallback2 implements GroupSelector.SelectedGroupsListener {

    final TopicReplyEditActivity owner;

    GroupListCallback2(TopicReplyEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupsSelected(List<Group> selectedGroups) {
        // Work on a copy; the incoming list is cleared.
        ArrayList<Group> selected = new ArrayList<>();
        selected.addAll(selectedGroups);
        selectedGroups.clear();
        List others = owner.toGroupAttachments(selected);
        owner.mergeAttachments(others);
        // Runs after mergeAttachments, so the submission sees whatever that merge changed in
        // owner.attachments.
        owner.onReplySubmitted(owner.content, owner.title, owner.atToList, owner.images, owner.attachments);
    }
}
