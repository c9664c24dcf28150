/*
 * Popup menu item that closes the popup if it is still showing, then reports onMoreClick to the
 * TopicView listener when one is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupItemMClickListener implements View.OnClickListener {

    final PopupWindow popup;
    final TopicView owner;

    PopupItemMClickListener(TopicView owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (owner.listener != null) {
            owner.listener.onMoreClick();
        }
    }

}
