/*
 * Handles a tap on a group view's remove button by calling the owner's notifyListeners.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class GroupRemoveListener implements View.OnClickListener {

  final GroupAttachmentView owner;

  GroupRemoveListener(GroupAttachmentView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.notifyListeners();
  }
}
