/*
 * Dismisses the popup window it was built with; it keeps the owner but never calls the owner's
 * select listener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class CancelPopupClickListener implements View.OnClickListener {
    final ResourceSelectPopup owner;
    final PopupWindow window;

    CancelPopupClickListener(ResourceSelectPopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
    }
}
