/*
 * Click handler for a note attachment card that reads the bound row's attachment JSON at click
 * time and hands it to the router's open method.
 */
package com.elnoren.reminder.adapter;

import android.view.View;

import com.elnoren.reminder.router.AttachmentRouter;

class NoteAttachClickListener implements View.OnClickListener {
  final RemindAdapter3 adapter;
  final int position;

  NoteAttachClickListener(RemindAdapter3 adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v) {
    AttachmentRouter.getInstance().open(adapter.context, adapter.remindList.get(position).getNoteJsonString());
  }
}
