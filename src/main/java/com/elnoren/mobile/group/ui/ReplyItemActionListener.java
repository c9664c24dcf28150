/*
 * Fragment-side handler for the adapter's per-row callbacks. A row click marks the reply read,
 * redraws the list, and then either opens a subject topic or delegates to openReply. The action
 * callback opens the subject page.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.SubjectReplyMe;

class ReplyItemActionListener implements ReplyMeAdapter2.ReplyMeListener {
  final ReplyMeFragment fragment;

  ReplyItemActionListener(ReplyMeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onReplyItemClicked(ReplyMe replyMe) {
    // Repeated fast clicks, as reported by CommonUtils.isFastClick, are ignored, and so are null
    // replies.
    if (!CommonUtils.isFastClick() && replyMe != null) {
      replyMe.setIsRead(1);
      fragment.adapter.notifyDataSetChanged();
      // Type 5 needs a subject; without one the row is still marked read, but nothing opens.
      if (replyMe.getReplyType() == 5) {
        if (replyMe.getSpecial() != null) {
          SubjectReplyMe sub = replyMe.getSpecial();
          Intent intent = GroupTopicLauncher.buildTopicIntent(fragment.activity,
              "" + sub.getCircleId(), null, null, replyMe.getReplyId());
          fragment.activity.startActivity(intent);
        }
      } else {
        fragment.openReply(replyMe);
      }
    }
  }

  @Override
  public void onReplyItemAction(ReplyMe replyMe) {
    // Unlike the click path, this path does not check replyMe for null.
    if (replyMe.getSpecial() != null) {
      fragment.openSubjectPage(replyMe.getSpecial());
    }
  }
}
