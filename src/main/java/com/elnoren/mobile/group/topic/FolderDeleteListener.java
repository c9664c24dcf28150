/*
 * Dialog button handler that asks the fragment to delete the folder captured at construction; the
 * dialog and button index are ignored.
 */
package com.elnoren.mobile.group.topic;

import android.content.DialogInterface;

import com.elnoren.mobile.group.TopicFolder;

class FolderDeleteListener implements DialogInterface.OnClickListener {
    final TopicListFragment activity;
    final TopicFolder folder;

    FolderDeleteListener(TopicListFragment activity, TopicFolder folder) {
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteFolder(folder);
    }
}
