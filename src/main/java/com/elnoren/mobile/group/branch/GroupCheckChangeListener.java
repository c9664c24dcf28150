/*
 * Forwards a group row's checkbox toggle to the adapter's callback with the row's group; the
 * adapter detaches it during binding so setChecked on a reused row does not report a change.
 */
package com.elnoren.mobile.group.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.group.Group;

class GroupCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GroupSelectorAdapter adapter;
    final Group group;
    GroupCheckChangeListener(GroupSelectorAdapter adapter, Group group){
        this.adapter=adapter;
        this.group=group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.callback.onCheckChanged(group, isChecked);
    }
}
