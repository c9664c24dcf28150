/*
 * Copies the logo image value from listGroup into group, acting as a GroupManager filter.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupManager;

class GroupLogoUpdater implements GroupManager.GroupFilter {
    final GroupInfoFragment.ResultCallbacks holder;

    GroupLogoUpdater(GroupInfoFragment.ResultCallbacks holder) {
        this.holder = holder;
    }

    @Override
    public boolean accept(Group group, Group listGroup) {
        // Returns false and changes nothing when group is null. Otherwise listGroup must be
        // non-null, or the getter call fails.
        if (group != null) {
            group.setLogo_img(listGroup.getLogo_img());
            return true;
        }
        return false;
    }
}
