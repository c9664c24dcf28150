/*
 * Popup option handler that closes the PopupWindow and then calls pickPhoto on
 * PublishResourceActivity, so the popup is already gone when that runs.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;
import android.widget.PopupWindow;

class PublishPopupSecondListener implements View.OnClickListener {
    final PublishResourceActivity owner;
    final PopupWindow popup;

    PublishPopupSecondListener(PublishResourceActivity owner, PopupWindow popup) {
        this.owner = owner;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        owner.pickPhoto();
    }
}
