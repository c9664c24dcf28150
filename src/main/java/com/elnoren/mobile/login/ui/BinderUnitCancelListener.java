/*
 * Click handler that forwards any click to the dialog activity's ignoreUnit method and passes no
 * view data along.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

class BinderUnitCancelListener implements View.OnClickListener {
  final BinderUnitDialogActivity activity;

  BinderUnitCancelListener(BinderUnitDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.ignoreUnit();
  }
}
