/*
 * Lets GroupSelectorAdapter read the fragment's mode and selection, and report checkbox changes.
 * Each change updates selectedGroups and the confirm button.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

class GroupSelectionCallback implements GroupSelectorAdapter.GroupSelectorCallback {
    final GroupSelectorFragment fragment;

    GroupSelectionCallback(GroupSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCheckMode() {
        return fragment.selectMode;
    }

    @Override
    public boolean isChecked(Group group) {
        // Membership goes through Group.equals, because List.contains uses it.
        return fragment.selectedGroups.contains(group);
    }

    @Override
    public void onCheckChanged(Group group, boolean isChecked) {
        // Checking appends the group. Unchecking removes the first equal entry through
        // List.remove.
        if (isChecked) {
            fragment.selectedGroups.add(group);
        } else {
            fragment.selectedGroups.remove(group);
        }
        fragment.updateConfirmButton();
    }

    @Override
    public boolean canEnterFolder(Group group) {
        // Reports every group as not enterable.
        return false;
    }

    @Override
    public void onEnterFolder(Group group) {
        // Goes through the package static helper because showGroup is private. Unlike openGroup,
        // it neither saves nor clears any scroll position.
        GroupSelectorFragment.showGroupOf(fragment, group);
    }
}
