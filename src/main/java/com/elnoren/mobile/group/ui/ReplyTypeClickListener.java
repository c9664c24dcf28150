/*
 * Click handler that opens a list screen matching the reply's type: the circle's topic list, the
 * notebook's shared-note list, or the notice list.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.note.ui.ShareNoteListActivity;
import com.elnoren.mobile.notify.ui.NoticeListActivity;

class ReplyTypeClickListener implements View.OnClickListener {
  final ReplyMeAdapter2 adapter;
  final ReplyMe reply;

  ReplyTypeClickListener(ReplyMeAdapter2 reply, ReplyMe replyMe) {
    adapter = reply;
    this.reply = replyMe;
  }

  @Override
  public void onClick(View view) {
    int bizType = reply.getReplyType();
    // Type 0 is treated as 1 and opens the topic list; types above 3 do nothing.
    if (bizType == 0) bizType = 1;
    if (bizType == 1) {
      GroupNavigator.startTopicList(adapter.getContext(), "" + reply.getCircle().getcId(), null,
                                    reply.getCircle().getcName());
    } else if (bizType == 2) {
      // getNotebook() is dereferenced without a check, and adapter.context supplies the context
      // for the intent.
      Intent intentGroup = new Intent(adapter.context, ShareNoteListActivity.class);
      intentGroup.putExtra("noteBookCid", reply.getNotebook().getCid());
      intentGroup.putExtra("noteBookName", reply.getNotebook().getName());
      adapter.context.startActivity(intentGroup);
    } else if (bizType == 3) {
      Intent intent = new Intent(adapter.context, NoticeListActivity.class);
      adapter.context.startActivity(intent);
    }
  }
}
