/*
 * Receives the outcome of a read-status request started in openReply and, while the fragment is
 * still attached, marks that reply read and redraws the list.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.ReplyMe;

class ReadStatusCallback implements ResultPoller.PollResultListener {
  final ReplyMeFragment fragment;
  final ReplyMe reply;

  ReadStatusCallback(ReplyMeFragment fragment, ReplyMe replyMe) {
    this.fragment = fragment;
    this.reply = replyMe;
  }

  @Override
  public void onResult(final int result) {
    // The result value is not read; the attachment check keeps the adapter from being touched
    // after the fragment is gone.
    if (fragment.isAdded() && !fragment.isDetached()) {
      reply.setIsRead(1);
      fragment.adapter.notifyDataSetChanged();
    }
  }
}
