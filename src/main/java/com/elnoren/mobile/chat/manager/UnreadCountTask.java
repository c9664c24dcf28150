package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import com.elnoren.email.utils.MessageUtils;
import com.elnoren.mobile.chat.bean.CachedConversation;
import com.elnoren.mobile.chat.holder.IntHolder;
import com.elnoren.mobile.chat.util.ConversationLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class UnreadCountTask extends AsyncTask<Void, Void, Integer> {
    UnreadCountTask(ChatConversationManager owner) {
        this.owner = owner;
    }

    final ChatConversationManager owner;

    @Override
    protected void onPostExecute(Integer integer) {
        showUnreadCount(integer);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return countUnread(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.loading = true;
    }

    protected Integer countUnread(Void... params) {
        int count = 0;
        List<CachedConversation> cachedList = null;
        try {
            cachedList = ConversationLoader.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cachedList != null && !cachedList.isEmpty()) {
            List<String> groupIds = new ArrayList<>();
            for (CachedConversation cc : cachedList) {
                if (owner.isNoDisturbing(cc)) {
                    continue;
                }
                if (cc.isGroup()) {//缺失群信息
                    if (ChatManager.getGroupInfo(cc.getConversationId()) == null) {
                        groupIds.add(cc.getConversationId());
                    }
                }
                if (cc.getUnreadCount() > 0) {
                    count += cc.getUnreadCount();
                }
            }
            //检查群组信息
            owner.resolveNames(groupIds);
        }
        return count;
    }

    protected void showUnreadCount(Integer count) {
        owner.loading = false;
        owner.lastloads = System.currentTimeMillis();
        //显示未读数
        count += owner.speciesManager.getTotalCount();
        if (owner.speciesManager.isEnabled()) {
            count += MessageUtils.getInstance(owner.context).getUnreadCount();
        }
        EventBus.getDefault().post(new IntHolder(count));
        owner.classManager.loadClazzes();
    }
}
