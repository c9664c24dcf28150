/*
 * Handles the activity's popup menu by comparing the chosen item's text with string resources for
 * new folder, add resource and edit list. Text that matches none of them only closes the menu.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class GroupResourceMenuItemListener implements PopupMenu.OnItemSelectedListener {
    final GroupResourceActivity activity;
    final PopupMenu popup;

    GroupResourceMenuItemListener(GroupResourceActivity activity, PopupMenu popupMenu) {
        this.activity = activity;
        this.popup = popupMenu;
    }

    @Override
    public void onItemSelected(String item) {
        // The menu is closed on every selection, before any action runs.
        popup.dismiss();
        if (StringUtils3.isEqual(item, activity.getString(R.string.menu_group_list_new_folder))) {
            activity.createFolder();
        } else if (StringUtils3.isEqual(item, activity.getString(R.string.menu_group_add_resource))) {
            activity.showFolderPopup();
        } else if (StringUtils3.isEqual(item, activity.getString(R.string.menu_group_list_edit))) {
            // As with the long-press path, the edit callback must be set before createEditIntent
            // is called, and the result returns under request code 65317.
            ResourceListIntents.getInstance().setEditCallback(activity.moveListener);
            Intent editList = ResourceListIntents.getInstance().createEditIntent(activity, activity.group);
            activity.startActivityForResult(editList, 65317);
        }
    }
}
