/*
 * Turns a tap on a member slot into an add-member request for the adapter's listener, but only in
 * edit mode with a listener set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class AddMemberClickListener2 implements View.OnClickListener {
    final GroupMemberAdapter3 adapter;

    AddMemberClickListener2(GroupMemberAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.editMode && adapter.listener != null) {
            adapter.listener.onAddMember();
        }
    }
}
