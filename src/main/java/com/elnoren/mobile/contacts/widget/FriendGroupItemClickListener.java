/*
 * Maps a tapped row back to the FriendGroup at the same index in the owner's groups list, hands it
 * to the listener, and closes the popup.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class FriendGroupItemClickListener implements AdapterView.OnItemClickListener {
    final FriendGroupPopup owner;
    final PopupWindow window;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the tap is ignored and the popup stays open.
        if (this.owner.listener != null) {
            this.owner.listener.onGroupSelected(this.owner.groups.get(position));
            this.window.dismiss();
        }
    }

    FriendGroupItemClickListener(FriendGroupPopup friendGroupPopup, PopupWindow popupWindow) {
        this.owner = friendGroupPopup;
        this.window = popupWindow;
    }
}
