/*
 * Forwards a folder row's checkbox toggle to the adapter's callback together with the row's group.
 * The adapter clears this listener before calling setChecked while binding, so restoring a row's
 * state does not reach the callback.
 */
package com.elnoren.mobile.group.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.group.Group;

class FolderCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GroupSelectorAdapter adapter;
    final Group group;
    FolderCheckChangeListener(GroupSelectorAdapter adapter,Group group){
        this.adapter=adapter;
        this.group=group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.callback.onCheckChanged(group, isChecked);
    }
}
