/*
 * Dialog button handler that deletes the folder captured at construction through the fragment; dlg
 * and which are ignored, so whichever button it is attached to triggers the deletion.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.TopicFolder;

class FolderDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupTopicListFragment fragment;
    final TopicFolder folder;

    FolderDeleteConfirmListener(GroupTopicListFragment fragment, TopicFolder folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        fragment.deleteFolder(folder);
    }
}
