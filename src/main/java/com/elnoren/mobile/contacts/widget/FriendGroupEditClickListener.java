/*
 * Handles the footer button of the friend group popup: it calls onEditGroups when a listener is
 * set, then dismisses the popup in every case.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;
import android.widget.PopupWindow;

class FriendGroupEditClickListener implements View.OnClickListener {
    final FriendGroupPopup owner;
    final PopupWindow window;

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onEditGroups();
        }
        this.window.dismiss();
    }

    FriendGroupEditClickListener(FriendGroupPopup friendGroupPopup, PopupWindow popupWindow) {
        this.owner = friendGroupPopup;
        this.window = popupWindow;
    }
}
