/*
 * Forwards a tap on the friend-status button of an existing friend or followed member to the
 * adapter listener as onOpenFriend, doing nothing when no listener is set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class FriendButtonClickListener implements View.OnClickListener {
    final ContactPersonInfo member;
    final GroupMemberAdapter2 adapter;

    FriendButtonClickListener(GroupMemberAdapter2 adapter, ContactPersonInfo memberInfo) {
        this.adapter = adapter;
        this.member = memberInfo;
    }

    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onOpenFriend(member);
        }
    }
}
