/*
 * Opens the view's own attachment through AttachmentLauncher when an operation is reported,
 * instead of using the argument passed in, and does nothing while the view has none.
 */
package com.elnoren.mobile.attachment;

import com.elnoren.mobile.group.Attachment;

class AttachmentClickHandler implements AttachmentView.OperationCallback {


    final AttachmentView view;

    AttachmentClickHandler(AttachmentView view) {
        this.view = view;
    }

    @Override
    public void onOperation(Attachment attachment) {
        if (view.attachment != null) {
            AttachmentLauncher.open(view.getContext(), view.attachment);
        }
    }
}
