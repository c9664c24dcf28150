/*
 * Retry click handler that calls loadMembers(false), continuing from the members already held
 * rather than clearing them.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class MemberRetryListener implements View.OnClickListener {
    final GroupMemberFragment fragment;

    MemberRetryListener(GroupMemberFragment memberFragment) {
        fragment = memberFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadMembers(false);
    }
}
