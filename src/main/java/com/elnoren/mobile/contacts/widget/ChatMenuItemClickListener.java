/*
 * Forwards the tapped row's position, not a string id, to the chat menu listener, and dismisses
 * the popup on every tap even when no listener is set.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class ChatMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChatMenuPopup owner;
    final PopupWindow window;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.owner.listener != null) {
            // With the default three-row array the listener receives 0, 1 or 2.
            this.owner.listener.onItemSelected(position);
        }
        this.window.dismiss();
    }

    ChatMenuItemClickListener(ChatMenuPopup chatMenuPopup, PopupWindow popupWindow) {
        this.owner = chatMenuPopup;
        this.window = popupWindow;
    }
}
