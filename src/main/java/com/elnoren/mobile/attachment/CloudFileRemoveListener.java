/*
 * Handles a tap on a cloud-file view's remove button by calling the owner's notifyListeners.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class CloudFileRemoveListener implements View.OnClickListener {

  final CloudFileView owner;

  CloudFileRemoveListener(CloudFileView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.notifyListeners();
  }
}
