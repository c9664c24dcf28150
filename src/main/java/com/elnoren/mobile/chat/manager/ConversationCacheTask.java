package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.bean.ConversationItem;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unchecked")
class ConversationCacheTask extends AsyncTask<Void, Void, Void> {

    ConversationCacheTask(ConversationFolderManager manager, List list) {
        this.manager = manager;
        this.list = list;
    }

    final ConversationFolderManager manager;
    final List list;

    @Override
    protected void onPostExecute(Void aVoid) {
        onConversationsLoaded(aVoid);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return updateConversations(params);
    }

    protected Void updateConversations(Void... params) {
        //检查保存的文件夹列表, 和快速列表
        if (ConversationFolderManager.folders != null) {
            manager.folderDao.replaceAll(ConversationFolderManager.folders);
            ConversationItem item;
            for (int i = 0; i < list.size(); ++i) {
                item = (ConversationItem) list.get(i);
                EMConversation ec = EMClient.getInstance().chatManager().getConversation(item.getId());
                if ((ec == null || ec.getAllMsgCount() <= 0)
                        && manager.isConversationDeleted(item)) {
                    item.setIsDelConversation(1);
                }
            }
        }
        return null;
    }

    protected void onConversationsLoaded(Void aVoid) {
        ConversationFolderManager.conversationItems = list;
        manager.conversationDao.replaceAll(ConversationFolderManager.conversationItems);
        //通知一次
        EventBus.getDefault().post(new ChatRefreshEvent());
    }
}
