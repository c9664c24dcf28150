/*
 * Group filter that copies the given group's logo onto old and returns true. With a null old it
 * changes nothing and returns false.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;

class GroupLogoCallback implements GroupManager.GroupFilter {
    final GroupEditFragment.GroupEditLoaderCallback callback;
    GroupLogoCallback(GroupEditFragment.GroupEditLoaderCallback callback) {
        this.callback = callback;
    }
    @Override
    public boolean accept(Group old, Group obj) {
        if (old != null) {
            old.setLogo_img(obj.getLogo_img());
            return true;
        }
        return false;
    }
}
