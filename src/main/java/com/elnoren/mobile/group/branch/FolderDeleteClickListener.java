/*
 * Dialog button handler bound to one folder: on click it hands that folder to the fragment's
 * deleteFolder, and it does not dismiss the dialog itself.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.TopicFolder;

class FolderDeleteClickListener implements DialogInterface.OnClickListener {
    final GroupFragment fragment;
    final TopicFolder folder;

    FolderDeleteClickListener(GroupFragment fragment, TopicFolder folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteFolder(folder);
    }
}
