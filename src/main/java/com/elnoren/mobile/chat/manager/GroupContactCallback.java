package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.holder.ContactsChangedEvent;
import com.elnoren.mobile.chat.holder.GroupsChangedEvent;
import com.gartetor.task.TaskCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The persons of conversations (or of group conversations' last messages) that were not among
 * the contacts were fetched from the server: the lists show their names.
 */
class GroupContactCallback implements TaskCallback {
    final ChatConversationManager owner;
    final boolean fromGroup;

    GroupContactCallback(ChatConversationManager owner, boolean fromGroup) {
        this.owner = owner;
        this.fromGroup = fromGroup;
    }

    @Override
    public void onPostExecute(Object result) {
        if (fromGroup) {
            EventBus.getDefault().post(new GroupsChangedEvent());
        } else {
            EventBus.getDefault().post(new ContactsChangedEvent());
        }
    }
}
