/*
 * Click handler for a live attachment card that reads the row's attachment JSON at click time and
 * passes it, with the adapter's context, to the router's openLive.
 */
package com.elnoren.reminder.adapter;

import android.view.View;

import com.elnoren.reminder.router.AttachmentRouter;

class LiveAttachClickListener implements View.OnClickListener {
  final RemindAdapter3 adapter;
  final int position;

  LiveAttachClickListener(RemindAdapter3 adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v) {
    AttachmentRouter.getInstance().openLive(adapter.context, adapter.remindList.get(position).getNoteJsonString());
  }
}
