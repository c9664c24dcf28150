/*
 * Copies the show-activity value from listGroup into group, acting as a GroupManager filter.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;

class GroupShowActivityUpdater implements GroupManager.GroupFilter {
    final GroupInfoFragment.GroupInfoCallbacks holder;

    GroupShowActivityUpdater(GroupInfoFragment.GroupInfoCallbacks holder) {
        this.holder = holder;
    }

    @Override
    public boolean accept(Group group, Group listGroup) {
        // Returns false and changes nothing when group is null. Otherwise listGroup must be
        // non-null, or the getter call fails.
        if (group != null) {
            group.setShowActivity(listGroup.getShowActivity());
            return true;
        }
        return false;
    }
}
