/*
 * Connects the group list adapter to SelectGroupFragment. Check state is read from the fragment's
 * selectedGroups, and a check toggle is passed to onGroupClick. Folders cannot be entered through
 * the adapter.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelectorAdapter;
import com.gartetor.util.StringUtils3;

class GroupAdapterCallback implements GroupSelectorAdapter.GroupSelectorCallback {
    final SelectGroupFragment fragment;

    GroupAdapterCallback(SelectGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCheckMode() {
        // Check mode follows choiceModel: 0 while choosing is on, 1 otherwise.
        return fragment.choiceModel ? 0 : 1;
    }

    @Override
    public boolean isChecked(Group group) {
        // The loop matches groups by id first. If no id matches, contains falls back to equals, so
        // a group can still count as checked.
        boolean checked = false;
        if (fragment.selectedGroups != null) {
            for (int j = 0; j < fragment.selectedGroups.size(); j++) {
                if (StringUtils3.isEqual(fragment.selectedGroups.get(j).getId(), group.getId())) {
                    checked = true;
                    break;
                }
            }
            if (!checked) {
                checked = fragment.selectedGroups.contains(group);
            }
        }
        return checked;
    }

    @Override
    public void onCheckChanged(Group group, boolean checked) {
        fragment.onGroupClick(group);
    }

    @Override
    public boolean canEnterFolder(Group group) {
        return false;
    }

    @Override
    public void onEnterFolder(Group folder) {

    }
}
