/*
 * Closes the popup window when the panel's root view is clicked; showOptions attaches it, so
 * popupWindow is set before any click.
 */
package com.elnoren.mobile.forward;

import android.view.View;

/**
 * Popup窗口的点击事件监听
 */
class PopupDismissClickListener2 implements View.OnClickListener {

    final ForwardOptionsPopup popup;

    PopupDismissClickListener2(ForwardOptionsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.popupWindow.dismiss();
    }
}
