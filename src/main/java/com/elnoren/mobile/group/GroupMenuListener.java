/*
 * Handles taps in the group list's popup menu by closing it and matching the tapped text against
 * menu string resources, then calling the matching action on GroupInSupermaketActivity.
 */
package com.elnoren.mobile.group;

import android.content.Intent;

import com.elnoren.mobile.group.branch.GroupFolderEditorActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtil;
import com.gartetor.widget.PopupMenu;

class GroupMenuListener implements PopupMenu.OnItemClickListener {
    final GroupInSupermaketActivity activity;
    final PopupMenu menu;

    GroupMenuListener(GroupInSupermaketActivity activity, PopupMenu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void onItemClick(String text) {
        menu.dismiss();
        // Text that matches no entry only closes the menu.
        if (StringUtil.isEqual(text, activity.getString(R.string.menu_group_list_new_folder))) {
            // Opens the folder editor with null as its second argument and waits for a result
            // under request code 1.
            Intent intent = GroupFolderEditorActivity.newIntent(activity, null);
            activity.startActivityForResult(intent, 1);
        } else if (StringUtil.isEqual(text, activity.getString(R.string.menu_group_list_new_group))) {
            activity.startCreateGroup();
        } else if (StringUtil.isEqual(text, activity.getString(R.string.menu_group_list_join))) {
            activity.openGroupCategory();
        } else if (StringUtil.isEqual(text, activity.getString(R.string.menu_group_list_edit))) {
            activity.openGroupTool(0);
        }
    }
}
