package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.bean.ConversationItem;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;

class ConversationRemoveTask extends AsyncTaskBase {

    ConversationRemoveTask(ConversationFolderManager manager, TaskCallback callback, String conversationId) {
        this.manager = manager;
        this.callback = callback;
        this.conversationId = conversationId;
    }

    final ConversationFolderManager manager;
    final TaskCallback callback;
    final String conversationId;

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object o) {
        if (((TData) o).getResult() == 1) {
            if (ConversationFolderManager.conversationItems == null) {
                if (callback != null) {
                    callback.onPostExecute(o);
                }
                return;
            }
            for (int i = 0; i < ConversationFolderManager.conversationItems.size(); ++i) {
                ConversationItem item = ConversationFolderManager.conversationItems.get(i);
                if (conversationId.equals(item.getId()) && 1002 == item.getType()) {
                    manager.conversationDao.removeItem(conversationId, 1002);
                    ConversationFolderManager.conversationItems.remove(i);
                    if (callback != null) {
                        callback.onPostExecute(o);
                    }
                    return;
                }
            }
        }
        if (callback != null) {
            callback.onPostExecute(o);
        }
    }
}
