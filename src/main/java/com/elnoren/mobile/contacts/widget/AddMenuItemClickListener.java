/*
 * Routes taps on the two-row add menu to the popup owner's listener: row 0 calls onNewGroup, row 1
 * calls onAddMember, and each of those then dismisses the window.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class AddMenuItemClickListener implements AdapterView.OnItemClickListener {
    final AddMenuPopup owner;
    final PopupWindow window;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, taps do nothing and the popup stays open; positions beyond 1 are
        // ignored as well.
        if (this.owner.listener != null) {
            if (position == 0) {
                this.owner.listener.onNewGroup();
                this.window.dismiss();
            } else if (position == 1) {
                this.owner.listener.onAddMember();
                this.window.dismiss();
            }
        }
    }

    AddMenuItemClickListener(AddMenuPopup addMenuPopup, PopupWindow popupWindow) {
        this.owner = addMenuPopup;
        this.window = popupWindow;
    }
}
