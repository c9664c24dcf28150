/*
 * Forwards a tap on a row's stick text to the adapter's action callback as onStick, with the
 * position and group captured at bind time. Without a callback the tap is ignored.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;

class ItemStickClickListener implements View.OnClickListener {
  final GroupListAdapter2 adapter;
  final int position;
  final Group group;

  ItemStickClickListener(GroupListAdapter2 adapter, int position, Group group) {
    this.adapter = adapter;
    this.position = position;
    this.group = group;
  }

  @Override
  public void onClick(View view) {
    if (adapter.actionCallback != null) {
      adapter.actionCallback.onStick(position, group);
    }
  }
}
