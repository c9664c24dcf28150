/*
 * Delete-button click handler that passes the row position captured at bind time to the adapter's
 * confirmation dialog.
 */
package com.elnoren.reminder.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
  final RemindAdapter3 adapter;
  final int position;

  DeleteClickListener(RemindAdapter3 adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v) {
    adapter.confirmDelete(position);
  }
}
