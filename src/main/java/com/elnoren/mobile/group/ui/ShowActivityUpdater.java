/*
 * Group filter that copies only the show-activity setting from a new group onto the existing one.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;

class ShowActivityUpdater implements GroupManager.GroupFilter {
    final GroupProfileFragment2.GroupInfoCallback item;

    ShowActivityUpdater(GroupProfileFragment2.GroupInfoCallback entry) {
        this.item = entry;
    }

    @Override
    public boolean accept(Group original, Group newGroup) {
        boolean result = false;

        // Returns true only when an original exists and has been changed; with a null original
        // nothing happens and false is returned. newGroup must be non-null whenever original is
        // set.
        if (original != null) {
            original.setShowActivity(newGroup.getShowActivity());
            result = true;
        }

        return result;
    }
}
