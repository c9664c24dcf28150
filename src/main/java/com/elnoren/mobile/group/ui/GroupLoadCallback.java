/*
 * Makes the first selected group the activity's current group: it persists the group, sets the
 * sign-in entry from its auth data, records it in forward history, forwards to it and refreshes
 * the title.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.note.db.ForwardHistoryManager;

import java.util.List;

class GroupLoadCallback implements GroupSelector.SelectedGroupsListener {
    final CreateTopicActivity activity;

    GroupLoadCallback(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void onGroupsSelected(List<Group> groups) {
        // Only the first element is used; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        activity.persistGroup(groups.get(0));
        activity.group = groups.get(0);
        // The sign-in entry is only switched when the group carries auth data; it is enabled only when
        // getAddMem() returns 1.
        if (!(activity.group == null || activity.group.getGroupAuth() == null)) {
            activity.operaPanelFragment.setSignInEnabled(activity.group.getGroupAuth().getAddMem() == 1);
        }
        new ForwardHistoryManager().addGroupHistory(activity, activity.group);
        new ForwardManager().forwardGroup(activity, activity.group);
        activity.updateTitle();
    }
}
