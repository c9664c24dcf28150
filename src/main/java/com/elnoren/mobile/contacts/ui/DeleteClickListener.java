/*
 * Row tap handler that reports its captured member to the adapter's delete listener, read at click
 * time, so a listener set later still applies.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ChooseMember;

class DeleteClickListener implements View.OnClickListener {

    final ChooseMemberAdapter adapter;
    final ChooseMember member;

    DeleteClickListener(ChooseMemberAdapter adapter, ChooseMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onMemberDelete(member);
    }
}
