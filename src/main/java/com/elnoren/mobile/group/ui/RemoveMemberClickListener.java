/*
 * Forwards a tap on a row's remove button to the adapter's listener, with the member bound for
 * that row. The tap is ignored when no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class RemoveMemberClickListener implements View.OnClickListener {

    final GroupMemberAdapter adapter;
    final GroupMember member;

    RemoveMemberClickListener(GroupMemberAdapter adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onRemoveMember(member);
    }
}
