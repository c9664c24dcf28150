package com.elnoren.mobile.contacts.ui;

import android.widget.PopupWindow;

import com.elnoren.mobile.contacts.widget.ChatMenuPopup;

/**
 * The title menu of the follow list, by row: start a group chat, manage the person groups, or sort
 * the people.
 */
class ChatItemListener2 implements ChatMenuPopup.ChatMenuListener {

    final AttentionMemberFragment fragment;
    final PopupWindow popupWindow;

    ChatItemListener2(AttentionMemberFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemSelected(int menuId) {
        if (menuId == 0) {
            fragment.startCreateChat();
        } else if (menuId == 1) {
            fragment.openGroupManager();
        } else if (menuId == 2) {
            fragment.showSortMenu(fragment.titleView);
        }
    }
}
