/*
 * Handles item taps in the menu built by PopupMenuHelper.buildMenu, mapping each item id to a
 * MenuCallback method and then dismissing the window.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final PopupMenuHelper menuHelper;
    final PopupWindow menuWindow;

    MenuItemClickListener(PopupMenuHelper menuHelper, PopupWindow menuWindow) {
        this.menuHelper = menuHelper;
        this.menuWindow = menuWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each of the five ids in buildMenu maps to exactly one callback, as the branches below
        // read. This listener never calls onPin, onMove or onClearUnread. Without a callback, the
        // tap is ignored and the window stays open.
        if (menuHelper.listener != null) {
            // The item ids are the labels' string resources (see PopupMenuHelper.buildMenu).
            if (id == R.string.message_contact) {
                menuHelper.listener.onRemove();
            } else if (id == R.string.chat_menu_notice) {
                menuHelper.listener.onMarkRead();
            } else if (id == R.string.chat_menu_add_friend) {
                menuHelper.listener.onConversation();
            } else if (id == R.string.pcenter_message_conversation) {
                menuHelper.listener.onNewFolder();
            } else if (id == R.string.menu_group_list_new_folder) {
                menuHelper.listener.onDelete();
            }
            menuWindow.dismiss();
        }
    }
}
