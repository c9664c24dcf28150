/*
 * Click handler that opens the adapter's image viewer on the given list, starting at the index
 * captured when the listener was made.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import java.util.List;

class ReplyListPositionClickListener implements View.OnClickListener {
  final List replies;
  final ReplyMeAdapter2 adapter;
  final int position;

  ReplyListPositionClickListener(ReplyMeAdapter2 activity, List resources,
      int pos) {
    adapter = activity;
    replies = resources;
    position = pos;
  }

  @Override
  public void onClick(View view) {
    adapter.openImageViewer(replies, position);
  }
}
