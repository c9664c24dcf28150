/*
 * Popup menu item that closes the popup if it is still showing, then has the TopicView copy its
 * topic text; unlike the other items it needs no listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupRefreshClickListener implements View.OnClickListener {

    final PopupWindow popup;
    final TopicView owner;

    PopupRefreshClickListener(TopicView owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        owner.copyTopicText();
    }

}
