/*
 * Positive-button handler for the login prompt. It ignores the dialog and the button index and
 * calls onConfirm with no arguments.
 */
package com.elnoren.mobile.login.ui;

import android.content.DialogInterface;

final class LoginDialogPositiveListener implements DialogInterface.OnClickListener {
  final LoginDialogs.DialogCallback callback;

  LoginDialogPositiveListener(LoginDialogs.DialogCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    callback.onConfirm();
  }
}
