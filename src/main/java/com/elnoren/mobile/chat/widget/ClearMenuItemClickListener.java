/*
 * Handles item taps in the clear menu built by PopupMenuHelper.buildClearMenu, turning the item id
 * into onClearUnread or onNewFolder and then closing the window.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elnoren.mobile.wenhuatongchuan.R;

class ClearMenuItemClickListener implements AdapterView.OnItemClickListener {
    final PopupMenuHelper menuHelper;
    final PopupWindow menuWindow;

    ClearMenuItemClickListener(PopupMenuHelper menuHelper, PopupWindow menuWindow) {
        this.menuHelper = menuHelper;
        this.menuWindow = menuWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no callback registered, the tap is ignored and the window stays open. Item ids are
        // the string resource ids returned by MenuAdapter.getItemId.
        if (menuHelper.listener != null) {
            if (id == R.string.clear_red_point) {
                menuHelper.listener.onClearUnread();
            } else if (id == R.string.menu_group_list_new_folder) {
                menuHelper.listener.onNewFolder();
            }
            menuWindow.dismiss();
        }
    }
}
