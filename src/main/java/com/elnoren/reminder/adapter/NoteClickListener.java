/*
 * Opens the note attachment of the reminder at a fixed position in a RemindAdapter by passing that
 * reminder's note JSON to the router's open.
 */
package com.elnoren.reminder.adapter;

import android.view.View;

import com.elnoren.reminder.router.AttachmentRouter;

class NoteClickListener implements View.OnClickListener {
    final RemindAdapter host;
    final int position;

    NoteClickListener(RemindAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AttachmentRouter.getInstance().open(host.context, host.reminders.get(position).getNoteJsonString());
    }
}
