/*
 * Handles the groups chosen in the group selector by turning them into attachments on the reply
 * editor, then submits the editor's current reply again.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;

import java.util.ArrayList;
import java.util.List;

class GroupListCallback implements GroupSelector.SelectedGroupsListener {
    final TopicReplyEditorActivity activity;

    GroupListCallback(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsSelected(List<Group> list) {
        // Copies the selection before the selector's list is cleared, so the attachments are built
        // from the copy.
        ArrayList groups = new ArrayList();
        groups.addAll(list);
        list.clear();
        List attachments = activity.groupsToAttachments(groups);
        activity.addAttachments(attachments);
        activity.onReplySubmitted(activity.content, activity.atTo, activity.atToList, activity.images, activity.attachments);
    }
}
