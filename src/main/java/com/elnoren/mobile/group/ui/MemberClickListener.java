/*
 * Handles taps on a GroupMemberItemView avatar slot. A null member is the add slot and is reported
 * to the view's OnViewClickListener if one is set; otherwise the member's info screen is opened.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class MemberClickListener implements View.OnClickListener {
    final GroupMemberItemView owner;
    final GroupMember member;

    MemberClickListener(GroupMemberItemView owner, GroupMember member) {
        this.owner = owner;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as one from starting the activity, is printed and swallowed.
        try {
            if (member == null) {
                if(owner.viewClickListener != null){
                    owner.viewClickListener.onEmptySlotClick();
                }
            } else
                owner.openUserInfo(member.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
