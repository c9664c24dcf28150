/*
 * Handles a tap on the remove button of an app-download view by calling the owner's
 * notifyListeners.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class AppDownloadRemoveListener implements View.OnClickListener {

  final AppDownloadView owner;

  AppDownloadRemoveListener(AppDownloadView owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.notifyListeners();
  }
}
