/*
 * Long-click handler for items in an AttachmentViewLayout that shows the forward popup for the
 * pressed AttachmentView unless its attachment has type 19 or the view is an
 * UnsupportedAttachmentView.
 */
package com.elnoren.mobile.note;

import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.attachment.UnsupportedAttachmentView;

final class AttachmentItemLongClickListener implements AttachmentViewLayout.OnItemLongClickListener {

    @Override
    public boolean onItemLongClick(boolean flag, AttachmentView attachmentView) {
        // Returns true only when the popup was shown.
        boolean handled = false;
        if(attachmentView.getAttachment().getAttachmentType()!=19&&!(attachmentView instanceof UnsupportedAttachmentView)){
            AttachmentForwardMenus.showAttachmentForwardPopup(attachmentView, attachmentView.getAttachment());
            handled = true;
        }
        return handled;
    }

}
