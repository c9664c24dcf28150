/*
 * Forwards a tap on a row's dismiss-appointment button to the adapter's action listener for the
 * bound member; the tap does nothing when the adapter has no listener set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class DismissAppointClickListener2 implements View.OnClickListener {
    final GroupMemberAdapter2 adapter;
    final GroupMember member;

    DismissAppointClickListener2(GroupMemberAdapter2 adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        if (adapter.actionListener != null)
            adapter.actionListener.onDismissAppoint(member);
    }
}
