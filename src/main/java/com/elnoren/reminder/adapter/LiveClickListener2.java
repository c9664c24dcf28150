/*
 * Click handler for a live attachment card: when clicked, it reads the reminder at the stored
 * position from the adapter's current list and passes context and its note JSON to
 * AttachmentRouter.openLive.
 */
package com.elnoren.reminder.adapter;

import android.view.View;

import com.elnoren.reminder.router.AttachmentRouter;

class LiveClickListener2 implements View.OnClickListener {
	
	final RemindAdapter2 adapter;
	final int position;

	LiveClickListener2(RemindAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AttachmentRouter.getInstance().openLive(adapter.context, adapter.reminders.get(position).getNoteJsonString());
	}
}
