/*
 * Click handler for a folder row's enter view that reports the bound folder to the adapter's
 * listener.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;

class FolderEnterClickListener implements View.OnClickListener {
    FolderEnterClickListener(TopicFolderAdapter adapter, TopicFolder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    final TopicFolderAdapter adapter;
    final TopicFolder folder;

    @Override
    public void onClick(View v) {
        // The listener is not null-checked here; the adapter attaches this handler only when a
        // listener was set at bind time.
        adapter.listener.onEnterClick(folder);
    }
}
