/*
 * Empty handler on the video popup's content root, making it clickable so taps on it do nothing.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;

class VideoPopupContentClickListener implements View.OnClickListener {
    final VideoUploadPopup popup;

    VideoPopupContentClickListener(VideoUploadPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
    }
}
