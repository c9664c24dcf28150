/*
 * Remove-button handler for a video card; it only calls the view's inherited notifyListeners, and
 * bindData attaches it only when status is 1.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class VideoRemoveClickListener implements View.OnClickListener {
    final VideoAttachmentView attachmentView;

    VideoRemoveClickListener(VideoAttachmentView attachmentView) {
        this.attachmentView = attachmentView;
    }

    @Override
    public void onClick(View v) {
        attachmentView.notifyListeners();
    }
}
