/*
 * Group filter that copies only the introduction from a new group onto the existing one.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;

class IntroduceUpdater implements GroupManager.GroupFilter {
    final GroupProfileFragment2 fragment;

    IntroduceUpdater(GroupProfileFragment2 groupMemberFragment) {
        this.fragment = groupMemberFragment;
    }

    @Override
    public boolean accept(Group original, Group newGroup) {
        boolean result = false;

        // Returns true only when an original exists and has been updated; with a null original
        // nothing happens and false is returned. newGroup must be non-null whenever original is
        // set.
        if (original != null) {
            original.setIntroduce(newGroup.getIntroduce());
            result = true;
        }

        return result;
    }
}
