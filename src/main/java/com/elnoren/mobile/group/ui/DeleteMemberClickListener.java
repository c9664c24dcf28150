/*
 * Forwards a tap on a row's delete button to the adapter's action listener as onDeleteMember; the
 * tap does nothing if no listener has been set on the adapter.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class DeleteMemberClickListener implements View.OnClickListener {
    final GroupMemberAdapter2 adapter;
    final GroupMember member;

    DeleteMemberClickListener(GroupMemberAdapter2 adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        if (adapter.actionListener != null)
            adapter.actionListener.onDeleteMember(member);
    }
}
