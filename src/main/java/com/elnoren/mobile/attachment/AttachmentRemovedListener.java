/*
 * Removes the child view whose attachment is the given object, matched by reference, so an equal
 * but distinct attachment matches nothing. The view leaves the layout's list and view tree, goes
 * to the pool and is reset, and then the item-removed listener is told.
 */
package com.elnoren.mobile.attachment;

import com.elnoren.mobile.group.Attachment;

import java.util.Iterator;

class AttachmentRemovedListener implements AttachmentView.AttachmentListener {

  final AttachmentViewLayout owner;

  AttachmentRemovedListener(AttachmentViewLayout owner) {
    this.owner = owner;
  }

  @Override
  public void onAttachmentClick(Attachment value) {
    for (Iterator<AttachmentView> iterator = owner.attachmentViews.iterator(); iterator.hasNext(); ) {
      AttachmentView attachmentView = iterator.next();
      if (attachmentView.getAttachment() == value) {
        // Removing through the iterator lets the list change during the walk without a
        // ConcurrentModificationException.
        iterator.remove();
        // keep the removed view for reuse
        owner.pooledViews.add(attachmentView);
        owner.removeView(attachmentView);
        attachmentView.reset();
        if (owner.onItemRemovedListener != null) {
          owner.onItemRemovedListener.onItemRemoved(value);
        }
        // Only the first view holding this attachment is removed.
        break;
      }
    }
  }
}
