/*
 * Dispatches taps on a folder row's swipe menu: index 0 opens the rename dialog and index 1 the
 * delete dialog, each given the folder's name. Here position indexes activity.folders directly,
 * with no offset, and any other index does nothing.
 */
package com.elnoren.email.activity;

import com.elnoren.email.pulltorefrsh.library.swipemenu.model.SwipeItem;
import com.elnoren.email.pulltorefrsh.library.swipemenu.listener.SwipeMenuListener;

class FolderItemMenuListener implements SwipeMenuListener {

    final CreateFolderActivity activity;

    FolderItemMenuListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeItem swipeItem, int index) {
        if (index == 0) {
            activity.showRenameDialog(activity.folders.get(position).getFolderName());
        } else if (1 == index) {
            activity.showDeleteDialog(activity.folders.get(position).getFolderName());
        }
    }
}
