/*
 * Attachment long-click handler for a ListAttachmentView. It keeps only the view, takes the
 * attachment from each callback, and shows the list forward popup unless the attachment type is
 * 19.
 */
package com.elnoren.mobile.note;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ui.ListAttachmentView;

final class ListAttachmentLongClickListener implements ListAttachmentView.OnAttachmentLongClickListener {

    final ListAttachmentView view;

    ListAttachmentLongClickListener(ListAttachmentView view) {
        this.view = view;
    }

    @Override
    public void onAttachmentLongClick(Attachment attachment) {
        if(attachment.getAttachmentType()!=19){
            AttachmentForwardMenus.showListForwardPopup(view, attachment);
        }
    }

}
