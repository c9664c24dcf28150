/*
 * Turns a tap in the group menu into one listener callback and then dismisses the popup. It does
 * this by comparing the tapped item's text with the labels captured at construction.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.gartetor.util.StringUtil;

class GroupMenuItemClickListener implements AdapterView.OnItemClickListener {
    final GroupMenu groupMenu;
    final ArrayAdapter adapter;
    final String createGroupText;
    final PopupWindow pwnd;
    final String joinGroupText;
    final String createFolderText;
    final String reorderText;

    GroupMenuItemClickListener(GroupMenu groupMenu, ArrayAdapter adapter, String createGroupText, PopupWindow pwnd, String joinGroupText, String createFolderText, String reorderText) {
        this.groupMenu = groupMenu; 
        this.adapter = adapter;
        this.createGroupText = createGroupText;
        this.pwnd = pwnd;
        this.joinGroupText = joinGroupText;
        this.createFolderText = createFolderText;
        this.reorderText = reorderText;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Branches are tried in order and the first text match wins, so two equal labels would
        // always trigger the earlier callback. Each branch also needs a non-null listener; without
        // one nothing is called and the popup stays open. Example: tapping position 1 yields the
        // create-group label, which matches createGroupText, so onCreateGroup runs and the popup
        // is dismissed.
        if (StringUtil.isEqual((String) adapter.getItem(position),createGroupText) && groupMenu.listener != null) {
            groupMenu.listener.onCreateGroup();
            // Dismissal comes after the callback, so the callback runs while the popup is still
            // showing.
            pwnd.dismiss();
        } else if (StringUtil.isEqual((String) adapter.getItem(position),joinGroupText) && groupMenu.listener != null) {
            groupMenu.listener.onJoinGroup();
            pwnd.dismiss();
        } else if (StringUtil.isEqual((String) adapter.getItem(position),"好友动态") && groupMenu.listener != null) {
            groupMenu.listener.onFriendDynamic();
            pwnd.dismiss();
        } else if (StringUtil.isEqual((String) adapter.getItem(position),createFolderText) && groupMenu.listener != null) {
            groupMenu.listener.onCreateFolder();
            pwnd.dismiss();
        } else if (StringUtil.isEqual((String) adapter.getItem(position),"我的话题") && groupMenu.listener != null) {
            groupMenu.listener.onMyTopics();
            pwnd.dismiss();
        } else if (StringUtil.isEqual((String) adapter.getItem(position),reorderText) && groupMenu.listener != null) {
            groupMenu.listener.onReorder();
            pwnd.dismiss();
        }
    }
}
