/*
 * Applies the groups picked in the group selector by adding them to the activity and then
 * refreshing the attachment view.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;

import java.util.List;

class GroupListCallback implements
        GroupSelector.SelectedGroupsListener {
    final CreateNoticeActivity activity;

    GroupListCallback(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupsSelected(List<Group> groups) {
        activity.addGroups(groups);
        // The refresh comes after addGroups so that the view includes the new groups.
        activity.refreshAttachmentView();
    }
}
