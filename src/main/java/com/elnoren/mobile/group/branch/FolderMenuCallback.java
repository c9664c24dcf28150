/*
 * Handles a click in one folder's popup menu: it closes the popup, then chooses an action by
 * comparing the clicked item's text with localized strings.
 */
package com.elnoren.mobile.group.branch;

import android.widget.PopupWindow;

import com.elnoren.mobile.common.PopupMenuHelper;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

class FolderMenuCallback implements PopupMenuHelper.OnPopupItemClickListener {
    final GroupFragment fragment;
    final TopicFolder folder;

    FolderMenuCallback(GroupFragment fragment, TopicFolder folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void onItemClick(PopupWindow view, String text) {
        // Dismissal comes first, so the popup closes even when the text matches neither item.
        view.dismiss();
        // Matching is by displayed text, so the menu items must use these same string resources;
        // any other text leads to no action.
        if (StringUtils3.isEqual(text, fragment.getString(R.string.common_modify))) {
            fragment.editFolder(folder);
        } else if (StringUtils3.isEqual(text, fragment.getString(R.string.common_delete))) {
            fragment.loadFolderTopics(folder);
        }
    }
}
