/*
 * Turns member-row actions from GroupMemberAdapter into calls on GroupMemberFragment. Removal,
 * appoint and dismiss first close any swiped-open row and then ask for confirmation. Friend taps
 * open the friend validation with a flag for whether they are already friends, and the add action
 * opens the invite screen.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.GroupMember;

class MemberActionBridge implements GroupMemberAdapter.MemberActionListener {
    final GroupMemberFragment owner;

    MemberActionBridge(GroupMemberFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRemoveMember(GroupMember groupMember) {
        owner.memberListView.closeOpenedItems();
        if (groupMember != null) {
            owner.confirmDeleteMember(groupMember);
        }
    }

    @Override
    public void onAddFriend(GroupMember groupMember) {
        String uid = groupMember.getUid();
        boolean isFriend = false;
        owner.showValidateFriend(uid, isFriend);
    }

    @Override
    public void onFriendClick(GroupMember groupMember) {
        String uid = groupMember.getUid();
        boolean isFriend = true;
        owner.showValidateFriend(uid, isFriend);
    }

    @Override
    public void onAppoint(GroupMember groupMember) {
        owner.memberListView.closeOpenedItems();
        // Appoint and dismiss store the member in selectedMember before confirming; role 1
        // appoints and 0 dismisses.
        owner.selectedMember = groupMember;
        owner.confirmSetAdmin(groupMember, 1);
    }

    @Override
    public void onDismissAppoint(GroupMember groupMember) {
        owner.memberListView.closeOpenedItems();
        owner.selectedMember = groupMember;
        owner.confirmSetAdmin(groupMember, 0);
    }

    @Override
    public void onAddMember() {
        owner.openInvite();
    }
}
