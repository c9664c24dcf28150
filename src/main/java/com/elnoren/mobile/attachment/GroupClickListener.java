/*
 * Forwards a click on a group view to the owner's callback with its attachment; while the callback
 * is null the click does nothing.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class GroupClickListener implements View.OnClickListener {

  final GroupAttachmentView owner;

  GroupClickListener(GroupAttachmentView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    if (owner.callback != null) {
      owner.callback.onOperation(owner.attachment);
    }
  }
}
