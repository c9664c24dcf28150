/*
 * Click handler for a topic attachment card: when clicked, it reads the reminder at the stored
 * position from the adapter's current list and passes context and its note JSON to
 * AttachmentRouter.open.
 */
package com.elnoren.reminder.adapter;

import android.view.View;

import com.elnoren.reminder.router.AttachmentRouter;

class TopicClickListener2 implements View.OnClickListener {
	
	final RemindAdapter2 adapter;
	final int position;

	TopicClickListener2(RemindAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AttachmentRouter.getInstance().open(adapter.context, adapter.reminders.get(position).getNoteJsonString());
	}
}
