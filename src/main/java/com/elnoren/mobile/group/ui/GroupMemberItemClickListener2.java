/*
 * Opens a member's user profile when a row of the group member list is tapped. Taps that
 * CommonUtils flags as too fast are dropped. Only members whose type is 0 open a profile, so null
 * items and other types do nothing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.GroupMember;

class GroupMemberItemClickListener2 implements AdapterView.OnItemClickListener {
    final GroupProfileFragment2 owner;

    GroupMemberItemClickListener2(GroupProfileFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        GroupMember gm = (GroupMember) parent.getItemAtPosition(position);

        if (gm != null && gm.getMemberType() == 0) {
            owner.openUserInfo(gm.getUid());
        }
    }
}
