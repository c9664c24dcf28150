/*
 * Passes a tap on a group row's checkbox to the adapter's GroupClickListener, together with that
 * row's group. If no listener is set, the tap is ignored apart from the checkbox's own toggle.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupItemClickListener implements View.OnClickListener {
    final GroupSelectorAdapter adapter;
    final Group group;

    GroupItemClickListener(GroupSelectorAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // The listener is read when the tap happens, so one set after the row was bound still
        // receives it.
        if (this.adapter.listener != null) {
            this.adapter.listener.onGroupClick(this.group);
        }
    }
}
