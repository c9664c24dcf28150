/*
 * Forwards a tap on a row's appoint button to the adapter's action listener as onAppoint, passing
 * the member captured when the row was bound.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class AppointClickListener2 implements View.OnClickListener {
    final GroupMemberAdapter2 adapter;
    final GroupMember member;

    AppointClickListener2(GroupMemberAdapter2 adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        adapter.actionListener.onAppoint(member);
    }
}
