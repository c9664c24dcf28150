/*
 * Click handler that opens the adapter's image viewer on the given list, always starting at the
 * first item.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import java.util.List;

class ReplyListRefreshClickListener implements View.OnClickListener {
  final List replies;
  final ReplyMeAdapter2 adapter;

  ReplyListRefreshClickListener(ReplyMeAdapter2 adapter, List resources) {
    this.adapter = adapter;
    replies = resources;
  }

  @Override
  public void onClick(View view) {
    adapter.openImageViewer(replies, 0);
  }
}
