/*
 * Keeps the editor's attachments list in step with the attachment view by deleting the entry that
 * matches a removed item.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.group.Attachment;

import java.util.Iterator;

class AttachmentRemoveListener implements AttachmentViewLayout.OnItemRemovedListener {
    final ForwardEditActivity owner;

    AttachmentRemoveListener(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemRemoved(Attachment attachment) {
        for (Iterator<Attachment> it = owner.attachments.iterator(); it.hasNext(); ) {
            Attachment a = it.next();
            // Attachment.compareTo is used as an equality test here. Only the first match is
            // removed, and it is removed through the iterator so the loop stays valid.
            if (a.compareTo(attachment)) {
                it.remove();
                break;
            }
        }
    }
}
