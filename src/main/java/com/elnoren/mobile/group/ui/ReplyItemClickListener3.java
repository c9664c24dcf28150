/*
 * ListView item-click handler that does the same work as
 * ReplyItemActionListener.onReplyItemClicked: it marks the tapped reply read, redraws the list,
 * then opens a type-5 subject topic or hands the reply to openReply.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.SubjectReplyMe;

class ReplyItemClickListener3 implements AdapterView.OnItemClickListener {
  final ReplyMeFragment fragment;

  ReplyItemClickListener3(ReplyMeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (!CommonUtils.isFastClick()) {
      // Header and footer rows were added without data, so they return null here and the null
      // check below skips taps on them.
      ReplyMe reply = (ReplyMe) parent.getItemAtPosition(position);
      if (reply != null) {
          reply.setIsRead(1);
          fragment.adapter.notifyDataSetChanged();
          // A type-5 reply without a subject is marked read, but nothing opens.
          if (reply.getReplyType() == 5) {
            if (reply.getSpecial() != null) {
              SubjectReplyMe sub = reply.getSpecial();
              Intent intent = GroupTopicLauncher.buildTopicIntent(fragment.activity,
                  "" + sub.getCircleId(), null, null, reply.getReplyId());
              fragment.activity.startActivity(intent);
            }
          } else {
            fragment.openReply(reply);
          }
      }
    }
  }
}
