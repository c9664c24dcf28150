package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.gartetor.task.AsyncTaskBase;

import org.greenrobot.eventbus.EventBus;

class ConversationRefreshTask extends AsyncTaskBase {
    ConversationRefreshTask(ChatConversationManager owner) {
        this.owner = owner;
    }

    final ChatConversationManager owner;

    @Override
    public void onPostExecute(Object result) {
        //通知更新列表信息
        EventBus.getDefault().post(new ChatRefreshEvent());
    }
}
