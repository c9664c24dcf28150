package com.elnoren.mobile.chat.manager;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;

class FolderDeleteTask extends AsyncTaskBase {

    FolderDeleteTask(ConversationFolderManager manager, TaskCallback callback, String folderId) {
        this.manager = manager;
        this.callback = callback;
        this.folderId = folderId;
    }

    final ConversationFolderManager manager;
    final TaskCallback callback;
    final String folderId;

    @Override
    public void onPreExecute() {
        if (callback != null) {
            callback.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object o) {
        if (((TData) o).getResult() == 1) {//删除成功后移除缓存
            manager.removeFolderTree(folderId);
            manager.fetchAllFolders();
        }
        if (callback != null) {
            callback.onPostExecute(o);
        }
    }
}
