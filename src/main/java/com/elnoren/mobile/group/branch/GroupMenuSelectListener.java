/*
 * Handles a choice in the group list's popup menu. The menu is dismissed first, then the selected
 * label is compared with the menu's string resources and the matching fragment action runs.
 */
package com.elnoren.mobile.group.branch;

import android.content.Intent;

import com.elnoren.mobile.main.LaunchHelper;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils;
import com.gartetor.widget.PopupMenu;

class GroupMenuSelectListener implements PopupMenu.OnMenuSelectListener {
    final GroupListFragment fragment;
    final PopupMenu dialog;

    GroupMenuSelectListener(GroupListFragment fragment, PopupMenu dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(String item) {
        dialog.dismiss();
        // Matching is by displayed text against localized strings; the first equal branch wins,
        // and a label matching none of them only dismisses the menu.
        if (StringUtils.isEqual(item, fragment.getString(R.string.menu_group_list_new_folder))) {
            // 添加文件夹
            Intent intent = fragment.isRootFolder() ?
                    GroupFolderEditorActivity.newIntent(fragment.activity, null) :
                    GroupFolderEditorActivity.newIntent(fragment.activity, fragment.currentGroup);
            // The intent gets a null parent at the root and the current group otherwise; it is
            // started from the hosting activity with code 36915, so the result arrives in that
            // activity's onActivityResult.
            fragment.getActivity().startActivityForResult(intent, 36915);
        } else if (StringUtils.isEqual(item, fragment.getString(R.string.menu_group_list_new_group))) {
            // 创建一个新的群组
            fragment.createNewGroup();
        } else if (StringUtils.isEqual(item, fragment.getString(R.string.menu_group_list_edit))) {
            // 群组管理
            fragment.openGroupSettings(0);
        } else if (StringUtils.isEqual(item, fragment.getString(R.string.menu_group_list_group_market))) {
            // 小组精选
            fragment.openGroupMarket();
        } else if (StringUtils.isEqual(item, fragment.getString(R.string.menu_group_list_scan))) {
            // 扫一扫
            LaunchHelper.openScanner(fragment.activity);
        } else if (StringUtils.isEqual(item, fragment.getString(R.string.menu_group_list_invalid_code))) {
            // 邀请码
            fragment.openInvitationCode();
        }
    }
}
