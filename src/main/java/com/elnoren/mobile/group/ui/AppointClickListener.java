/*
 * Forwards a tap on a row's appoint button to the adapter's listener. It passes the member that
 * was bound when getView set up the button.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class AppointClickListener implements View.OnClickListener {

    final GroupMemberAdapter adapter;
    final GroupMember member;

    AppointClickListener(GroupMemberAdapter adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAppoint(member);
    }
}
