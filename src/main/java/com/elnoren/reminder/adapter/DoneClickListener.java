/*
 * Click handler for the swiped-out done button that hands the bound row position to the adapter's
 * completeRemind.
 */
package com.elnoren.reminder.adapter;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
  final RemindAdapter3 adapter;
  final int position;

  DoneClickListener(RemindAdapter3 adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v) {
    adapter.completeRemind(position);
  }
}
