/*
 * Join-button tap in selection mode: hands the row's group to the adapter's select listener, or
 * does nothing if no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;

class GroupItemClickListener3 implements View.OnClickListener {
  final GroupListAdapter2 adapter;
  final Group group;

  GroupItemClickListener3(GroupListAdapter2 adapter, Group group) {
    this.adapter = adapter;
    this.group = group;
  }

  @Override
  public void onClick(View view) {
    if (adapter.selectListener != null) {
      adapter.selectListener.onSelect(group);
    }
  }
}
