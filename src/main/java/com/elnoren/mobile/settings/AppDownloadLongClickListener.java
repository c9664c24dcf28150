/*
 * Long-press handler that forwards to the attachment view's optional longClickListener.
 */
package com.elnoren.mobile.settings;

import android.view.View;

class AppDownloadLongClickListener implements View.OnLongClickListener {
    final AppDownloadAttachmentView attachmentView;

    AppDownloadLongClickListener(AppDownloadAttachmentView attachmentView) {
        this.attachmentView = attachmentView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (attachmentView.longClickListener != null) {
            attachmentView.longClickListener.onLongClick();
        }
        // Returning true marks the long press as consumed, so Android does not also deliver a
        // click for it, even when no listener is set.
        return true;
    }
}
