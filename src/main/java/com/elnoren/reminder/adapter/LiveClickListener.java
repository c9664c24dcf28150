/*
 * Opens the live attachment of the reminder at a fixed position in a RemindAdapter by passing that
 * reminder's note JSON to the router's openLive.
 */
package com.elnoren.reminder.adapter;

import android.view.View;

import com.elnoren.reminder.router.AttachmentRouter;

class LiveClickListener implements View.OnClickListener {
    final RemindAdapter host;
    final int position;

    LiveClickListener(RemindAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AttachmentRouter.getInstance().openLive(host.context, host.reminders.get(position).getNoteJsonString());
    }
}
