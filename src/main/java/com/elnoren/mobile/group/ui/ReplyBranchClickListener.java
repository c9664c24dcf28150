/*
 * Per-row click handler that hands its reply to the adapter's ReplyMeListener as an item action;
 * nothing happens until a listener has been set on the adapter.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.ReplyMe;

class ReplyBranchClickListener implements View.OnClickListener {
  final ReplyMeAdapter2 adapter;
  final ReplyMe reply;

  ReplyBranchClickListener(ReplyMeAdapter2 reply, ReplyMe replyMe) {
    adapter = reply;
    this.reply = replyMe;
  }

  @Override
  public void onClick(View view) {
      if (adapter.listener != null) {
        adapter.listener.onReplyItemAction(reply);
      }
  }
}
