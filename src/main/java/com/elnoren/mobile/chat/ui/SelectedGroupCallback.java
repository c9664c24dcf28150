/*
 * Stores the group that ChatGroupCreator reports as ready on the activity, where
 * CreateChatOrAddMemberTask reads its id for the returned result.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.manager.ChatGroupCreator;
import com.hyphenate.chat.EMGroup;

class SelectedGroupCallback implements ChatGroupCreator.OnGroupCreatedListener {
    final CreateChatOrAddMemberActivity activity;

    SelectedGroupCallback(CreateChatOrAddMemberActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onGroupReady(EMGroup emGroup) {
        activity.group = emGroup;
    }

}
