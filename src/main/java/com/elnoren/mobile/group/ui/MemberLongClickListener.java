/*
 * Turns a long press on an avatar into an add-member request when long press is not enabled, edit
 * mode is off and the adapter's mode is 1.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class MemberLongClickListener implements View.OnLongClickListener {
    final GroupMemberAdapter3 adapter;

    MemberLongClickListener(GroupMemberAdapter3 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean shouldResumeEvent = false;
        if (!adapter.longPressEnabled && !adapter.editMode && adapter.mode == 1) {
            shouldResumeEvent = true;
            if (adapter.listener != null) {
                adapter.listener.onAddMember();
            }
        }
        // True only when those conditions held, which consumes the long press so no normal click
        // follows.
        return shouldResumeEvent;
    }
}
