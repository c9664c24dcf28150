/*
 * Click handler that closes the given PopupWindow; it does nothing when the popup is null or
 * already hidden, so repeated taps have no effect, and the owner activity is held but not read.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class DismissPopupIfShowingListener implements View.OnClickListener {
    final PublishResourceActivity owner;
    final PopupWindow popup;

    DismissPopupIfShowingListener(PublishResourceActivity owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (null != popup && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
