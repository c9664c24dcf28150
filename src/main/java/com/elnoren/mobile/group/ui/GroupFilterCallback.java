/*
 * Turns the groups chosen in a selector into attachments, using the activity's convertGroups.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;

import java.util.ArrayList;
import java.util.List;

class GroupFilterCallback implements GroupSelector.SelectedGroupsListener {
    final CreateTopicActivity activity;

    GroupFilterCallback(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void onGroupsSelected(List<Group> groups) {
        List arrayList = new ArrayList();
        arrayList.addAll(groups);
        // This empties the list the selector handed over; the copy made above still holds the
        // groups for conversion.
        groups.clear();
        arrayList = activity.convertGroups(arrayList);
        activity.addAttachments(arrayList);
    }
}
