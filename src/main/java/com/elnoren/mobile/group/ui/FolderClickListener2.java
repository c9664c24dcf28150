package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;

// 点击文件夹（切换态）
class FolderClickListener2 implements View.OnClickListener {

    final TopicListAdapter adapter;

    final TopicListAdapter.FolderViewHolder holder;

    final TopicFolder folder;

    FolderClickListener2(TopicListAdapter adapter, TopicListAdapter.FolderViewHolder holder, TopicFolder folder) {
        this.adapter = adapter;
        this.holder = holder;
        this.folder = folder;
    }

    /**
     * The row's delete button: passes the row so the listener can close it; nothing happens when
     * no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (null != adapter.folderListener) {
            adapter.folderListener.onFolderDelete(holder.listItem, folder);
        }
    }
}
