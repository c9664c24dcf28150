/*
 * Handles a group selection by looking only at the first selected group and checking whether
 * getIsFolder returns 1. An empty selection does nothing.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

import java.util.List;

class GroupListCallback implements GroupSelector.SelectedGroupsListener {
    final ResourceTopicListFragment fragment;

    GroupListCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupsSelected(List<Group> selectedItems) {
        if (!selectedItems.isEmpty()) {
            Group group = selectedItems.get(0);
            if (group.getIsFolder() == 1) {
                group.getId();
            }
        }
    }
}
