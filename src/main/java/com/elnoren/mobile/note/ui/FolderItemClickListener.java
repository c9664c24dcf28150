package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.widget.GroupFolder;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final MoveGroupToFolderActivity activity;

    FolderItemClickListener(MoveGroupToFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the root header and loads the root (null). Every other
        // position loads folders[position - 1].
        if (position == 0) {
            activity.loadFolderTopics(null);
            return;
        }
        activity.loadFolderTopics(activity.folders.get(position - 1));
    }
}
