/*
 * Routes the member adapter's row actions to the group detail activity. Removal goes through a
 * confirmation step, and add-friend and open-friend both call validateFriend, differing only in
 * its boolean flag.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.contacts.ContactPersonInfo;

class GroupMemberActionListener implements GroupMemberAdapter2.GroupMemberListener {
    final ConversationGroupDetailActivity activity;

    GroupMemberActionListener(ConversationGroupDetailActivity conversationGroupDetailActivity) {
        activity = conversationGroupDetailActivity;
    }

    @Override
    public void onMemberRemove(ContactPersonInfo person) {
        // Open swipe rows are closed first, even when person is null and nothing else happens.
        activity.listView.closeOpenedItems();
        if (person != null) {
            activity.confirmRemoveMember(person);
        }
    }

    @Override
    public void onAddFriend(ContactPersonInfo person) {
        activity.validateFriend(person.getUid(), true);
    }

    @Override
    public void onOpenFriend(ContactPersonInfo person) {
        activity.validateFriend(person.getUid(), false);
    }
}
