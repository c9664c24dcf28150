/*
 * Checkbox listener for one group row that reports each checked-state change, with its new value,
 * to the adapter's selectionListener. It also fires for changes made in code while attached.
 */
package com.elnoren.mobile.group.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.group.Group;

class GroupCheckListenerA implements CompoundButton.OnCheckedChangeListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupCheckListenerA(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.selectionListener.setChecked(group, isChecked);
    }
}
