/*
 * Opens a member's profile when a row of member type 0 is tapped. Rows with other types, or with
 * no item, do nothing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.GroupMember;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final GroupMemberFragment fragment;

    MemberItemClickListener(GroupMemberFragment memberFragment) {
        fragment = memberFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // The item can be null for a row that has no member data, hence the check below.
        GroupMember gm = (GroupMember) adapterview.getItemAtPosition(position);
        if (gm != null) {
            if (gm.getMemberType() == 0)
                fragment.openUserProfile(gm.getUid());
        }
    }
}
