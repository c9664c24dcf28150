/*
 * Maps the three rank menu rows to listener calls by position: 0 to onUsageSort, 1 to onGroupChat
 * and 2 to onGroupCreate, dismissing the popup after each.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class RankMenuItemClickListener implements AdapterView.OnItemClickListener {
    final RankMenuPopup owner;
    final PopupWindow window;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In single-row mode only position 0 exists, so only onUsageSort can fire; with no
        // listener set, taps are ignored and the popup stays open.
        if (this.owner.listener != null) {
            if (position == 0) {
                this.owner.listener.onUsageSort();
                this.window.dismiss();
            } else if (position == 1) {
                this.owner.listener.onGroupChat();
                this.window.dismiss();
            } else if (position == 2) {
                this.owner.listener.onGroupCreate();
                this.window.dismiss();
            }
        }
    }

    RankMenuItemClickListener(RankMenuPopup rankMenuPopup, PopupWindow popupWindow) {
        this.owner = rankMenuPopup;
        this.window = popupWindow;
    }
}
