/*
 * Copies the introduction text from listGroup into group, acting as a GroupManager filter.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;

class GroupIntroduceUpdater implements GroupManager.GroupFilter {
    final GroupInfoFragment fragment;

    GroupIntroduceUpdater(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean accept(Group group, Group listGroup) {
        // Returns true only when group exists. listGroup is read without a null check, so it must
        // be non-null whenever group is.
        if (group != null) {
            group.setIntroduce(listGroup.getIntroduce());
            return true;
        }
        return false;
    }
}
