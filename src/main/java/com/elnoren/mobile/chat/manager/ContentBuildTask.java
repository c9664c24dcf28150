package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.text.Spannable;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.CachedConversation;
import com.elnoren.mobile.chat.holder.ConversationContentEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class ContentBuildTask extends AsyncTask<Void, Void, Void> {

    ContentBuildTask(ChatConversationManager owner, CachedConversation bean, List members, ConversationInfo info) {
        this.owner = owner;
        this.bean = bean;
        this.members = members;
        this.info = info;
    }

    final ChatConversationManager owner;
    final CachedConversation bean;
    final List members;
    final ConversationInfo info;

    @Override
    protected Void doInBackground(Void... params) {
        return computeContent(params);
    }

    protected Void computeContent(Void... params) {
        Spannable cs = owner.buildSummary(bean, members);
        info.setContent(cs);
        EventBus.getDefault().post(new ConversationContentEvent());//通知UI尝试更新内容
        return null;
    }
}
