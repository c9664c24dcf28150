package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;

/**
 * Passes the tapped row's group to the adapter's listener, if one is set.
 */
class GroupShieldClickListener implements View.OnClickListener {

    final GroupShieldAdapter adapter;
    final Group group;

    GroupShieldClickListener(GroupShieldAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after binding still receives clicks.
        if (adapter.listener != null) {
            adapter.listener.onGroupClick(group);
        }
    }
}
