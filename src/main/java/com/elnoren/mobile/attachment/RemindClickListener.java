/*
 * Passes the bound attachment to the remind view's callback through onOperation. The attachment is
 * read at click time, and the click does nothing when no callback is set.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

/* package */ class RemindClickListener implements View.OnClickListener {
    final RemindAttachmentView remindView;

    /* package */ RemindClickListener(RemindAttachmentView remindView) {
        this.remindView = remindView;
    }

    @Override
    public void onClick(View v) {
        if (remindView.callback != null) {
            remindView.callback.onOperation(remindView.attachment);
        }
    }
}
