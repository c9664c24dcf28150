/*
 * Handles a choice in the add-member popup menu: the menu is dismissed first, then the fragment
 * starts adding a member from the selected string.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.widget.PopupMenu;

// 接收新增用户
class InputCallback implements PopupMenu.OnSelectListener {

    final GroupTopicListFragment groupInfo;

    final PopupMenu dialog;

    InputCallback(GroupTopicListFragment groupInfo, PopupMenu dialog) {
        this.groupInfo = groupInfo;
        this.dialog = dialog;
    }

    @Override
    public void onSelect(String selection) {
        dialog.dismiss();
        groupInfo.startAddMemberThread(selection);
    }
}
