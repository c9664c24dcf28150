/*
 * Click handler for the confirm action. It opens the bind page, saves the entered account, then
 * finishes the host activity, in that order.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class BinderUnitConfirmListener implements View.OnClickListener {

  final BinderUnitDialogActivity activity;

  BinderUnitConfirmListener(BinderUnitDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.openBindPage();
    activity.saveInputAccount();
    activity.activity.finish();
  }
}
