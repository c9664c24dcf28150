/*
 * Adds the groups picked in GroupSelector to the forward editor as attachments.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;

import java.util.ArrayList;
import java.util.List;

class GroupListCallback implements GroupSelector.SelectedGroupsListener {
    final ForwardEditActivity owner;

    GroupListCallback(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupsSelected(List<Group> groups) {
        ArrayList<Group> groupList = new ArrayList<>();
        groupList.addAll(groups);
        // The groups are copied before the caller's list is cleared, so the incoming list is
        // emptied and the copy is the one that gets converted.
        groups.clear();
        List converted = owner.groupsToAttachments(groupList);
        // The converted attachments pass through mergeAttachments, and the result replaces the
        // editor's list through setAttachments.
        List merged = owner.mergeAttachments(converted);
        owner.setAttachments(merged);
    }
}
