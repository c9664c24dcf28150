/*
 * Positive-button handler for the info-completion dialog. When clicked, it reads the phone, mail
 * and check-code fields and passes them to onConfirm as three strings in that order. The same
 * callback also gets the one-string send-code call from this dialog, so only the number of
 * arguments tells the two apart.
 */
package com.elnoren.mobile.login.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class InfoCompleteSubmitListener implements DialogInterface.OnClickListener {
  final EditText phoneEdit;
  final EditText mailEdit;
  final EditText codeEdit;
  final LoginDialogs.DialogCallback callback;

  InfoCompleteSubmitListener(EditText phoneEdit, EditText mailEdit, EditText codeEdit, LoginDialogs.DialogCallback callback) {
    this.phoneEdit = phoneEdit;
    this.mailEdit = mailEdit;
    this.codeEdit = codeEdit;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String value1 = phoneEdit.getText().toString();
    String value2 = mailEdit.getText().toString();
    String value3 = codeEdit.getText().toString();
    callback.onConfirm(value1, value2, value3);
  }
}
