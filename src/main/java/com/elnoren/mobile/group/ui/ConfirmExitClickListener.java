/*
 * Positive-button handler for the exit dialog. When the fragment's groupAuth reports getDismiss()
 * == 1 it dismisses the group; otherwise, including when groupAuth is null, it quits it.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class ConfirmExitClickListener implements DialogInterface.OnClickListener {
  final GroupExitDialogHandler handler;

  ConfirmExitClickListener(GroupExitDialogHandler handler) {
    this.handler = handler;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    if(handler.fragment.groupAuth != null && handler.fragment.groupAuth.getDismiss() == 1){
      handler.fragment.dismissGroup();
    } else {
      handler.fragment.quitGroup();
    }
  }
}
