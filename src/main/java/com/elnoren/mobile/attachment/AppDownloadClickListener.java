/*
 * Forwards a click on an app-download view to the owner's default callback with its attachment;
 * while that callback is null the click does nothing.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class AppDownloadClickListener implements View.OnClickListener {

  final AppDownloadView owner;

  AppDownloadClickListener(AppDownloadView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    if (owner.defaultCallback != null) {
      owner.defaultCallback.onOperation(owner.attachment);
    }
  }
}
