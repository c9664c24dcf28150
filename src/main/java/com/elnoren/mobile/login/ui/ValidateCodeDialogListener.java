/*
 * Dialog button handler that only dismisses its own dialog, whichever button was pressed.
 */
package com.elnoren.mobile.login.ui;

import android.content.DialogInterface;

class ValidateCodeDialogListener implements DialogInterface.OnClickListener {
  final ValidateCodeTask outer;

  ValidateCodeDialogListener(ValidateCodeTask task) {
    outer = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

}
