/*
 * Long-press handler on a row surface that opens the group editor through the adapter, without any
 * position.
 */
package com.elnoren.reminder.adapter;

import android.view.View;

class GroupEditListener implements View.OnLongClickListener {
  final RemindAdapter3 adapter;

  GroupEditListener(RemindAdapter3 adapter) {
    this.adapter = adapter;
  }

  public boolean onLongClick(View v) {
    adapter.openGroupEditor();
    return false;
  }
}
