/*
 * Dialog button handler that calls sendInvite on the activity held by the invite loader callbacks,
 * whatever button index it receives.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class InviteCancelClickListener implements DialogInterface.OnClickListener {
  final GroupInviteActivity.InviteLoaderCallbacks callbacks;

  InviteCancelClickListener(GroupInviteActivity.InviteLoaderCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    callbacks.activity.sendInvite();
  }
}
