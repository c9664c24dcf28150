package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.elnoren.mobile.chat.holder.GroupRefreshEvent;
import com.gartetor.task.TaskCallback;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class GroupRemoveTask extends AsyncTask<String, Void, Boolean> {
    GroupRemoveTask(ChatConversationManager owner, List groupIds, boolean notifyGroups, TaskCallback callback) {
        this.owner = owner;
        this.groupIds = groupIds;
        this.notifyGroups = notifyGroups;
        this.callback = callback;
    }

    final ChatConversationManager owner;
    final List groupIds;
    final boolean notifyGroups;
    final TaskCallback callback;

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        notifyResult(aBoolean);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return removeGroups(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Boolean removeGroups(String... params) {
        boolean synced = false;//是否有群处理完成
        int count = 0;//已从服务器取到的群数
        EMGroup groupFromServer;
        for (String id : (List<String>) groupIds) {
            try {
                Thread.sleep(30);
                if (isCancelled()) {//执行取消
                    synchronized (owner.ids) {
                        owner.ids.remove(id);
                    }
                    continue;
                }
                groupFromServer = ChatManager.fetchGroupFromServer(id);
                if (groupFromServer != null) {
                    ChatManager.saveGroupHelp(groupFromServer);
                    count++;
                }
                if (count % 20 == 0) {
                    if (notifyGroups) {
                        EventBus.getDefault().post(new GroupRefreshEvent());
                    } else {
                        EventBus.getDefault().post(new ChatRefreshEvent());
                    }
                }
                synced = true;
            } catch (HyphenateException e) {
                e.printStackTrace();
                if (e.getErrorCode() == 605
                        || e.getErrorCode() == 602
                        || e.getErrorCode() == 600) {
                    EMClient.getInstance().chatManager().deleteConversation(id, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (owner.ids) {
                owner.ids.remove(id);
            }
        }
        return notifyGroups ? synced : true;
    }

    protected void notifyResult(Boolean aBoolean) {
        if (aBoolean) {
            if (notifyGroups) {
                EventBus.getDefault().post(new GroupRefreshEvent());
            } else {
                EventBus.getDefault().post(new ChatRefreshEvent());
            }
            if (callback != null) {
                callback.onPostExecute(aBoolean);
            }
        }
    }
}
