/*
 * Bridges folder row actions from the topic list adapter to the fragment: a click opens the
 * folder, while edit and delete first close the row item and then open the editor or the delete
 * dialog.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.TopicFolder;

class FolderActionListener implements TopicListAdapter.TopicFolderListener {
    final GroupTopicListFragment fragment;

    FolderActionListener(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFolderClick(TopicFolder folder) {
        fragment.openFolder(folder);
    }

    @Override
    public void onFolderEdit(final TopicFolderListItem item, TopicFolder folder) {
        item.closeItem(true);
        // The row is closed before the editor opens.
        fragment.openFolderEditor(false, folder);
    }

    @Override
    public void onFolderDelete(final TopicFolderListItem item, TopicFolder folder) {
        item.closeItem(true);
        // A null folder still has its row closed, but no dialog is shown.
        if (folder == null)
            return;
        // The folder's count goes to the dialog along with the folder.
        fragment.showDeleteFolderDialog(folder, folder.getCount());
    }
}
