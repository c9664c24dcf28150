/*
 * Forwards a tap on the dismiss-appointment button to the adapter's listener, passing the member
 * bound to that row. The tap is ignored when no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class DismissAppointClickListener implements View.OnClickListener {

    final GroupMemberAdapter adapter;
    final GroupMember member;

    DismissAppointClickListener(GroupMemberAdapter adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onDismissAppoint(member);
    }
}
