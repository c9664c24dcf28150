/*
 * Click handler for the send-check-code button. It reads the phone field's text at click time and
 * passes it to the dialog callback's onConfirm as the only argument.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;
import android.widget.EditText;

final class CheckCodeClickListener implements View.OnClickListener {
  final EditText phoneEdit;
  final LoginDialogs.DialogCallback callback;

  CheckCodeClickListener(EditText phoneEdit, LoginDialogs.DialogCallback callback) {
    this.phoneEdit = phoneEdit;
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    String value = phoneEdit.getText().toString();
    callback.onConfirm(value);
  }
}
