/*
 * Opens a user profile for a tapped member row, but only for members of type 0.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.GroupMember;

class MemberItemClickListener2 implements AdapterView.OnItemClickListener {
    final GroupInfoFragment fragment;

    MemberItemClickListener2(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When isFastClick returns true, the tap is dropped entirely.
        if (!CommonUtils.isFastClick()) {
            GroupMember member = (GroupMember) parent.getItemAtPosition(position);
            // A null item, or any member type other than 0, returns without opening anything. Type
            // 0 opens the profile for the member's uid.
            if (member == null || member.getMemberType() != 0) {
                return;
            }
            fragment.openUserProfile(member.getUid());
        }
    }
}
