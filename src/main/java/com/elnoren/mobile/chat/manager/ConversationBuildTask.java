package com.elnoren.mobile.chat.manager;

import android.util.Log;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.CachedConversation;
import com.elnoren.mobile.chat.util.ThresholdRunner;

import java.util.List;

class ConversationBuildTask extends ThresholdRunner.Callback {

    ConversationBuildTask(ChatConversationManager owner, CachedConversation bean, List personList, List groupList, List results) {
        this.owner = owner;
        this.bean = bean;
        this.personList = personList;
        this.groupList = groupList;
        this.results = results;
    }

    final ChatConversationManager owner;
    final CachedConversation bean;
    final List personList;
    final List groupList;
    final List results;

    @Override
    public void onStart() {
        Thread.currentThread().setName("conversation_list_loadhelper");
        ConversationInfo ci = owner.createConversation(bean, personList, groupList);
        if (ci != null && ci.getType() > 0) {
            results.add(ci);
        }
    }

    @Override
    public void onComplete() {
        //唤醒等待结果列表的线程
        synchronized (results) {
            Log.d("ConversationManager", "list_conversation.notifyAll():");
            results.notifyAll();
        }
    }
}
