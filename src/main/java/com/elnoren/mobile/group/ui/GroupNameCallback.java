/*
 * Group filter that copies the given group's name onto old and returns true. With a null old it
 * changes nothing and returns false.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;

class GroupNameCallback implements GroupManager.GroupFilter {
    final GroupProfileEditorActivity activity;
    GroupNameCallback(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean accept(Group old, Group param) {
        if (old != null) {
            old.setName(param.getName());
            return true;
        }
        return false;
    }
}
