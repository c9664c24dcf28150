/*
 * Handles taps on a non-friend member's attention area by passing the captured member to the
 * adapter listener's onAddFriend, and ignores the tap when no listener is set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class AddFriendRowListener implements View.OnClickListener {
    final ContactPersonInfo member;
    final GroupMemberAdapter2 adapter;

    AddFriendRowListener(GroupMemberAdapter2 adapter, ContactPersonInfo memberInfo) {
        this.adapter = adapter;
        this.member = memberInfo;
    }

    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onAddFriend(member);
        }
    }
}
