package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.holder.ContactsChangedEvent;
import com.elnoren.mobile.chat.holder.GroupsChangedEvent;
import com.gartetor.task.AsyncTaskBase;

import org.greenrobot.eventbus.EventBus;

class GroupsRefreshTask extends AsyncTaskBase {
    GroupsRefreshTask(ChatConversationManager owner, boolean isGroup) {
        this.owner = owner;
        this.isGroup = isGroup;
    }

    final ChatConversationManager owner;
    final boolean isGroup;

    @Override
    public void onPostExecute(Object result) {
        if (isGroup) {
            EventBus.getDefault().post(new GroupsChangedEvent());
        } else {
            EventBus.getDefault().post(new ContactsChangedEvent());
        }
    }
}
