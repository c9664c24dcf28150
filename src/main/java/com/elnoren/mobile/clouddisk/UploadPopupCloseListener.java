/*
 * Handles the upload popup's close button: notifies the optional listener's onClose, then
 * dismisses the window whether or not a listener is set.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;

class UploadPopupCloseListener implements View.OnClickListener {
    final UploadProgressPopup popup;

    UploadPopupCloseListener(UploadProgressPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onClose();
        }
        popup.popupWindow.dismiss();
    }
}
