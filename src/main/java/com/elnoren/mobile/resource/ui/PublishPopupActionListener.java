/*
 * Popup option handler that closes the PopupWindow and then calls takePhoto on
 * PublishResourceActivity, so the popup is no longer showing when that runs.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class PublishPopupActionListener implements View.OnClickListener {
    final PublishResourceActivity owner;
    final PopupWindow popup;

    PublishPopupActionListener(PublishResourceActivity owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        owner.takePhoto();
    }
}
