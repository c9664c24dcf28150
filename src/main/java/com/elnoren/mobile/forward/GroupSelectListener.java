/*
 * Hands the groups picked in the group selector on to the forwarding activity's group editor.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;

import java.util.ArrayList;
import java.util.List;

class GroupSelectListener implements GroupSelector.SelectedGroupsListener {
    final ForwardActivity activity;

    GroupSelectListener(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsSelected(List<Group> groups) {
        // Copy first, because the caller's list is cleared next and forwarding it directly would
        // pass an empty list.
        List<Group> tempGroups = new ArrayList();
        tempGroups.addAll(groups);
        groups.clear();
        activity.itemClicked = false;
        activity.forwardToGroupEditor(tempGroups);
    }
}
