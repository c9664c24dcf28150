/*
 * Forwards a tap on a member row's remove button to the adapter listener as onMemberRemove with
 * the captured member. The button is only wired when removal is allowed for that member, and the
 * tap is ignored when no listener is set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class RemoveMemberListener implements View.OnClickListener {
    final ContactPersonInfo member;
    final GroupMemberAdapter2 adapter;

    RemoveMemberListener(GroupMemberAdapter2 adapter, ContactPersonInfo memberInfo) {
        this.adapter = adapter;
        this.member = memberInfo;
    }

    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onMemberRemove(member);
        }
    }
}
