/*
 * Forwards a tap on a row's delete text to the adapter's action callback as onTop, with the
 * bind-time position and group. Ignored when no callback is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;

class ItemTopClickListener implements View.OnClickListener {
  final GroupListAdapter2 adapter;
  final int position;
  final Group group;

  ItemTopClickListener(GroupListAdapter2 adapter, int position, Group group) {
    this.adapter = adapter;
    this.position = position;
    this.group = group;
  }

  @Override
  public void onClick(View view) {
    if (adapter.actionCallback != null) {
      adapter.actionCallback.onTop(position, group);
    }
  }
}
