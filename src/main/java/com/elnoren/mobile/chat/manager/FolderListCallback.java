package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;

import java.util.ArrayList;
import java.util.List;

class FolderListCallback extends AsyncTaskBase {
    FolderListCallback(ConversationFolderManager manager) {
        this.manager = manager;
    }

    final ConversationFolderManager manager;

    @Override
    public void onPostExecute(Object o) {
        TDataList<ConversationFolder> tdl = (TDataList<ConversationFolder>) o;
        if (tdl.getResult() == 1) {
            List<ConversationFolder> list = tdl.getData().getList();
            if (list == null) {
                list = new ArrayList<>();
            }
            manager.saveFolders(list);
        }
    }
}
