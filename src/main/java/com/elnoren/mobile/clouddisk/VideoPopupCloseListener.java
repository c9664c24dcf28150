/*
 * Close-button handler for the video popup: notifies the optional listener's onClose, then
 * dismisses the popup.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;

class VideoPopupCloseListener implements View.OnClickListener {
    final VideoUploadPopup popup;

    VideoPopupCloseListener(VideoUploadPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onClose();
        }
        popup.dismiss();
    }
}
