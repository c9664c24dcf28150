/*
 * Builds the swipe menu for each folder row with two items, rename followed by delete. That order
 * sets the indices FolderItemMenuListener reads: 0 is rename and 1 is delete. Only the delete item
 * passes true to buildMenuItem.
 */
package com.elnoren.email.activity;

import com.elnoren.email.R;
import com.elnoren.email.pulltorefrsh.library.swipemenu.model.SwipeItem;
import com.elnoren.email.pulltorefrsh.library.swipemenu.listener.SwipeItemCallback;
import com.elnoren.email.utils.ResourceHelper;

class FolderItemActionsListener implements SwipeItemCallback {

    final CreateFolderActivity activity;

    FolderItemActionsListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void createMenu(SwipeItem swipeItem) {
        activity.buildMenuItem(swipeItem, ResourceHelper.getString2(activity, R.string.folder_rename), false);
        activity.buildMenuItem(swipeItem, ResourceHelper.getString2(activity, R.string.folder_delete), true);
    }
}
