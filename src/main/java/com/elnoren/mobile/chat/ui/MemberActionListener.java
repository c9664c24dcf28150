/*
 * Routes member-row actions from GroupMemberAdapter2 to the detail fragment. Removal opens a
 * confirmation dialog, while adding or opening a friend both go to the friend-validation screen.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class MemberActionListener implements GroupMemberAdapter2.GroupMemberListener{

    final CourseGroupDetailFragment fragment;

    MemberActionListener(CourseGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemberRemove(ContactPersonInfo loginInfo) {
        // Closes any swiped-open rows first; a null member then does nothing further.
        fragment.memberListView.closeOpenedItems();
        if (loginInfo != null) {
            fragment.confirmRemoveMember(loginInfo);
        }
    }

    @Override
    public void onAddFriend(ContactPersonInfo loginInfo) {
        fragment.openValidateFriend(loginInfo.getUid(),true);
    }

    @Override
    public void onOpenFriend(ContactPersonInfo loginInfo) {
        fragment.openValidateFriend(loginInfo.getUid(), false); //好友验证，添加好友;
    }
}
