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
        if (menuHelper.listener != null) {
            if (id == 2131691146L) {
                menuHelper.listener.onRemove();
            } else if (id == 2131691134L) {
                menuHelper.listener.onMarkRead();
            } else if (id == 2131691151L) {
                menuHelper.listener.onConversation();
            } else if (id == R.string.menu_group_list_new_folder) {
                menuHelper.listener.onNewFolder();
            } else if (id == 2131691115L) {
                menuHelper.listener.onDelete();
            }
            menuWindow.dismiss();
        }
    }
}
