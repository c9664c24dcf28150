/*
 * Row click handler that opens the topic list for the circle attached to one reply, passing the
 * circle id as a string, no second value, and the circle name.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.branch.GroupNavigator;

class CircleOpenClickListener implements View.OnClickListener {
  final ReplyMeAdapter2 adapter;
  final ReplyMe reply;

  CircleOpenClickListener(ReplyMeAdapter2 adapter, ReplyMe reply) {
    this.adapter = adapter;
    this.reply = reply;
  }

  @Override
  public void onClick(View view) {
    // getCircle() is used twice without a null check, so the reply must have a circle.
    GroupNavigator.startTopicList(adapter.getContext(), "" + reply.getCircle().getcId(), null,
                                  reply.getCircle().getcName());
  }
}
