/*
 * Click handler that asks the activity to load the root folder's topics by passing null.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class FolderAddClickListener implements View.OnClickListener {
    final MoveGroupToFolderActivity activity;

    FolderAddClickListener(MoveGroupToFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadFolderTopics(null);
    }
}
