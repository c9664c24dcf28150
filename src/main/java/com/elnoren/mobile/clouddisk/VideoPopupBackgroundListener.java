/*
 * Background-button handler for the video popup: dismisses it without calling the listener's
 * onClose.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;

class VideoPopupBackgroundListener implements View.OnClickListener {
    final VideoUploadPopup popup;

    VideoPopupBackgroundListener(VideoUploadPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
