/*
 * Turns the topic list adapter's folder events into fragment calls: a click opens that folder's
 * list, edit opens the folder form with false and the folder, and delete loads the folder's
 * topics.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.group.ui.TopicFolderListItem;
import com.elnoren.mobile.group.ui.TopicListAdapter;

class FolderActionListener implements TopicListAdapter.TopicFolderListener {
    final TopicListFragment activity;

    FolderActionListener(TopicListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onFolderClick(TopicFolder folder) {
        activity.openFolderList(folder);
    }

    @Override
    public void onFolderEdit(TopicFolderListItem item, TopicFolder folder) {
        // Edit and delete both close the row item, passing true, before the fragment acts.
        item.closeItem(true);
        activity.openCreateFolder(false, folder);
    }

    @Override
    public void onFolderDelete(TopicFolderListItem item, TopicFolder folder) {
        item.closeItem(true);
        // With a null folder, only the row is closed.
        if (folder != null) {
            activity.loadFolderTopics(folder);
        }
    }
}
