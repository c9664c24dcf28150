/*
 * Checkbox listener for one group row, identical in effect to its sibling: each checked-state
 * change goes to the adapter's selectionListener together with the group.
 */
package com.elnoren.mobile.group.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.group.Group;

class GroupCheckListenerB implements CompoundButton.OnCheckedChangeListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupCheckListenerB(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.selectionListener.setChecked(group, isChecked);
    }
}
