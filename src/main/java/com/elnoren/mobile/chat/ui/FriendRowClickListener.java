/*
 * Forwards a tap on an existing friend's attention area to the adapter listener as onOpenFriend
 * with the captured member, and ignores it when no listener is set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class FriendRowClickListener implements View.OnClickListener {
    final ContactPersonInfo member;
    final GroupMemberAdapter2 adapter;

    FriendRowClickListener(GroupMemberAdapter2 adapter, ContactPersonInfo memberInfo) {
        this.adapter = adapter;
        this.member = memberInfo;
    }

    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onOpenFriend(member);
        }
    }
}
