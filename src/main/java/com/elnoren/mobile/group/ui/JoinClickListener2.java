/*
 * Join-button tap on a recommended row: calls onJoin on the adapter's action callback with the
 * position and group from bind time, or does nothing without a callback.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;

class JoinClickListener2 implements View.OnClickListener {
  final GroupListAdapter2 adapter;
  final int position;
  final Group group;

  JoinClickListener2(GroupListAdapter2 adapter, int position, Group group) {
    this.adapter = adapter;
    this.position = position;
    this.group = group;
  }

  @Override
  public void onClick(View view) {
    if (adapter.actionCallback != null) {
      adapter.actionCallback.onJoin(position, group);
    }
  }
}
