package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.holder.ContactsChangedEvent;
import com.elnoren.mobile.chat.holder.GroupsChangedEvent;
import com.elnoren.mobile.contacts.ContactCache;
import com.gartetor.task.AsyncTaskBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class NonContactFilterTask extends AsyncTaskBase {
    NonContactFilterTask(final ChatConversationManager owner, List ids, boolean isGroup) {
        this.owner = owner;
        this.ids = ids;
        this.isGroup = isGroup;
    }

    final ChatConversationManager owner;
    final List ids;
    final boolean isGroup;

    @Override
    public void onPostExecute(Object result) {
        List<String> nonContactIds = new ArrayList<>();
        int count = 0;
        for (String id : (List<String>) ids) {
            if (ContactCache.getInstance().getContact(id) == null) {
                nonContactIds.add(id);
            } else {
                ++count;
            }
        }
        if (count > 0) {
            if (isGroup) {
                EventBus.getDefault().post(new GroupsChangedEvent());
            } else {
                EventBus.getDefault().post(new ContactsChangedEvent());
            }
        }
        //获取非联系人的信息
        owner.loadGroupContacts(nonContactIds, isGroup);
    }
}
