/*
 * Sends a delete request for one member to the adapter's listener, flattening the row and column
 * into one index across all rows.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class MemberDeleteClickListener implements View.OnClickListener {
    final GroupMemberAdapter3 adapter;
    final GroupMember member;
    final int row;
    final int column;

    MemberDeleteClickListener(GroupMemberAdapter3 adapter, GroupMember member, int row, int column) {
        this.adapter = adapter;
        this.member = member;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onClick(final View v) {
        if (adapter.listener != null) {
            // Four slots per row, so row 3 column 0 gives index 12; the type argument is always 1
            // here.
            adapter.listener.onDeleteMember(member.getUid(), row * 4 + column, 1);
        }
    }
}
