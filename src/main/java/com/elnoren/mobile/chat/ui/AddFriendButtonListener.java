/*
 * Forwards a tap on a member's add-friend button to the adapter's listener as onAddFriend with the
 * member captured at bind time, doing nothing when no listener is set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class AddFriendButtonListener implements View.OnClickListener {
    final ContactPersonInfo member;
    final GroupMemberAdapter2 adapter;

    AddFriendButtonListener(GroupMemberAdapter2 adapter, ContactPersonInfo memberInfo) {
        this.adapter = adapter;
        this.member = memberInfo;
    }

    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onAddFriend(member);
        }
    }
}
