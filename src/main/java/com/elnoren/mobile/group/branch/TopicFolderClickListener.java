/*
 * Opens a topic folder when its view is clicked by handing the folder to the adapter's listener.
 * The listener is used directly, so it must be set.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;

class TopicFolderClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    final TopicFolder folder;

    TopicFolderClickListener(TopicAdapter adapter, TopicFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.openTopicFolder(folder);
    }
}
