/*
 * Adapter delete listener that hands each member deleted in the chooser list to the add member
 * fragment's removal method.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.ChooseMember;

class MemberSelectListener implements ChooseMemberAdapter.OnMemberDeleteListener {
    final AddMemberFragment fragment;

    MemberSelectListener(AddMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemberDelete(ChooseMember chooseMember) {
        fragment.removeMember(chooseMember);
    }
}
