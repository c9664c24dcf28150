package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;

// 点击文件夹（选择时）
class FolderSelectListener implements View.OnClickListener {

    final TopicListAdapter adapter;

    final TopicFolder folder;

    FolderSelectListener(TopicListAdapter adapter, TopicFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    /**
     * A tap on the row opens the folder; only the folder is passed, not the view.
     */
    @Override
    public void onClick(View v) {
        if (null != adapter.folderListener) {
            adapter.folderListener.onFolderClick(folder);
        }
    }
}
