/*
 * Reports a tap on a member's delete button to the adapter's listener, passing the member's uid,
 * its flat index and type 1.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class DeleteMemberClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;
    final GroupMember member;
    final int position;
    final int column;

    DeleteMemberClickListener(GroupMemberAdapter adapter, GroupMember member, int position, int column) {
        this.adapter = adapter;
        this.member = member;
        this.position = position;
        this.column = column;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // Each row holds four members, so the flat index is row-major: row 2, column 1 gives
            // 2*4+1 = 9.
            adapter.listener.onDeleteClick(member.getUid(), position * 4 + column, 1);
        }
    }
}
