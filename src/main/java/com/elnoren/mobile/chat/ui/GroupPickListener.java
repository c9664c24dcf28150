package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups picked from the chat's panel are sent into the chat.
 */
class GroupPickListener implements GroupSelector.SelectedGroupsListener {
    final ChattingActivity activity;

    GroupPickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsSelected(List<Group> groups) {
        activity.addGroups(new ArrayList<>(groups));
    }
}
