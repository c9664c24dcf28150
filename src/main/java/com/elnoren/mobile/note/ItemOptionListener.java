/*
 * Handles the option action of one drawn attachment view: removes its item from the manager,
 * redraws, marks the list changed and then calls the change listener if one was given.
 */
package com.elnoren.mobile.note;

import com.elnoren.mobile.notify.widget.AttachmentView;

class ItemOptionListener implements AttachmentView.OptionListener {
    final AttachmentListManager manager;
    final AttachmentListManager.AttachmentItem item;
    final AttachmentListManager.OnAttachmentChangeListener listener;

    ItemOptionListener(AttachmentListManager manager, AttachmentListManager.AttachmentItem item, AttachmentListManager.OnAttachmentChangeListener listener) {
        this.manager = manager;
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void onOption() {
        manager.items.remove(item);
        // clearView redraws through render(null), so the redrawn views hold no change listener.
        manager.clearView();
        manager.changed = true;
        if (listener != null) {
            listener.onChanged();
        }
    }
}
