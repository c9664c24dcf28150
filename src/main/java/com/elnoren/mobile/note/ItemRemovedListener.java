/*
 * Keeps the manager's items in step with an AttachmentViewLayout. When the layout removes an
 * attachment, the first equal item is dropped, the layout is rebound and the change listener, if
 * any, is called. The manager's changed flag is not set here.
 */
package com.elnoren.mobile.note;

import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.group.Attachment;

class ItemRemovedListener implements AttachmentViewLayout.OnItemRemovedListener {

    final AttachmentListManager manager;
    final AttachmentListManager.OnAttachmentChangeListener listener;

    ItemRemovedListener(AttachmentListManager manager, AttachmentListManager.OnAttachmentChangeListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onItemRemoved(Attachment obj) {
        // 加载附件删除执行
        for (AttachmentListManager.AttachmentItem item : manager.items) {
            if (item.attachment.equals(obj)) {
                manager.items.remove(item);
                // The break is needed: stepping the for-each again after remove can throw
                // ConcurrentModificationException.
                break;
            }
        }
        manager.bindAttachmentLayout(listener);
        if (listener != null) {
            listener.onChanged();
        }
    }
}
