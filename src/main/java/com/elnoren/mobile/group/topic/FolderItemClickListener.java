/*
 * Click handler for a whole folder row that reports the bound folder to the adapter's listener.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;

class FolderItemClickListener implements View.OnClickListener {
    FolderItemClickListener(TopicFolderAdapter adapter, TopicFolder data) {
        this.adapter = adapter;
        this.folder = data;
    }

    final TopicFolderAdapter adapter;
    final TopicFolder folder;

    @Override
    public void onClick(View v) {
        // The listener is read at click time and may be null, in which case the click does
        // nothing.
        if (adapter.listener != null) {
            adapter.listener.onFolderClick(folder);
        }
    }
}
