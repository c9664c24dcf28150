package com.elnoren.mobile.chat.manager;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;

import java.util.List;

class ConversationFilterTask extends AsyncTaskBase {
    ConversationFilterTask(ChatConversationManager owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    final ChatConversationManager owner;
    final TaskCallback callback;

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        if (result instanceof List) {
            List list = (List) result;
            if (!list.isEmpty()) {
                owner.uploadContactPhones(list, callback);
                return;
            }
        }
        if (callback != null) {
            callback.onPostExecute(null);
        }
    }
}
