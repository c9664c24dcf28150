/*
 * Negative-button handler for the exit dialog built by GroupExitDialogHandler. It only closes the
 * CustomerDialog passed in and leaves the group untouched.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
  final GroupExitDialogHandler handler;
  final CustomerDialog dialog;

  DismissDialogClickListener(GroupExitDialogHandler handler, CustomerDialog dialog) {
    this.handler = handler;
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialog.dismiss();
  }
}
