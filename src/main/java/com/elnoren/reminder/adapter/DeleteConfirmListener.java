/*
 * Positive-button handler for the delete confirmation dialog that deletes the reminder at the
 * position captured when the dialog was built.
 */
package com.elnoren.reminder.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final RemindAdapter3 adapter;
  final int position;

  DeleteConfirmListener(RemindAdapter3 adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(DialogInterface dialog, int which) {
    adapter.deleteRemind(position);
  }
}
