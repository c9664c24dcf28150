/*
 * Closes the ActionPopup's window first, then reports the popup's target resource to its listener
 * through onResourceSelected.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupConfirmClickListener implements View.OnClickListener {
    final ActionPopup owner;
    final PopupWindow popup;

    PopupConfirmClickListener(ActionPopup owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        owner.listener.onResourceSelected(owner.target);
    }
}
