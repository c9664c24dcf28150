/*
 * Forwards a tap on a header row's add-member link to the adapter's listener, if one is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class AddMemberClickListener implements View.OnClickListener {

    final GroupMemberAdapter adapter;

    AddMemberClickListener(GroupMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onAddMember();
    }
}
