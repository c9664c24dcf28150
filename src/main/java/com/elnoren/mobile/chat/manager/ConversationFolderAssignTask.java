package com.elnoren.mobile.chat.manager;

import android.text.TextUtils;

import com.elnoren.mobile.chat.bean.ConversationItem;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;

class ConversationFolderAssignTask extends AsyncTaskBase {

    ConversationFolderAssignTask(ConversationFolderManager manager, TaskCallback callback, String conversationId, int conversationType, String folderId) {
        this.manager = manager;
        this.callback = callback;
        this.conversationId = conversationId;
        this.conversationType = conversationType;
        this.folderId = folderId;
    }

    final ConversationFolderManager manager;
    final TaskCallback callback;
    final String conversationId;
    final int conversationType;
    final String folderId;

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object o) {
        if (((TData) o).getResult() == 1) {//修改成功后更新缓存
            if (ConversationFolderManager.conversationItems == null) {
                if (callback != null) {
                    callback.onPostExecute(o);
                }
                return;
            }
            ConversationItem item = null;
            for (int i = 0; i < ConversationFolderManager.conversationItems.size(); ++i) {
                ConversationItem current = ConversationFolderManager.conversationItems.get(i);
                if (conversationId.equals(current.getId()) && conversationType == current.getType()) {
                    if (TextUtils.isEmpty(folderId)) {//移出默认文件夹
                        manager.conversationDao.removeItem(conversationId, conversationType);
                        ConversationFolderManager.conversationItems.remove(i);
                        if (callback != null) {
                            callback.onPostExecute(o);
                        }
                        return;
                    }
                    item = current;
                    break;
                }
            }
            if (item == null) {
                item = new ConversationItem();
                item.setId(conversationId);
                item.setType(conversationType);
                ConversationFolderManager.conversationItems.add(item);
            }
            item.setFolderId(folderId);
            item.setUpdateTime(System.currentTimeMillis());
            manager.conversationDao.save(item);
            manager.applyItemIgnored(item);
        }
        if (callback != null) {
            callback.onPostExecute(o);
        }
    }
}
