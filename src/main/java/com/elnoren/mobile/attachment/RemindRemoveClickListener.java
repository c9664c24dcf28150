/*
 * Forwards a click on a reminder's remove button to the remind view's notifyListeners, leaving
 * removal handling to the listeners registered there.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

/* package */ class RemindRemoveClickListener implements View.OnClickListener {
    final RemindAttachmentView remindView;

    /* package */ RemindRemoveClickListener(RemindAttachmentView remindView) {
        this.remindView = remindView;
    }

    @Override
    public void onClick(View v) {
        remindView.notifyListeners();
    }
}
