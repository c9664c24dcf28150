/*
 * Selection listener that AddToGroupHandler sets on GroupSelector. It looks only at the first
 * selected group and sends nothing to the page.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;

import java.util.List;

class GroupListListener implements GroupSelector.SelectedGroupsListener {
    final AddToGroupHandler owner;

    GroupListListener(AddToGroupHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onGroupsSelected(List<Group> groups) {
        // An empty list is skipped so get(0) is never called on it.
        if (!groups.isEmpty()) {
            Group group = groups.get(0);
            if (group.getIsFolder() == 1) {
                group.getId();
            }
        }
    }
}
