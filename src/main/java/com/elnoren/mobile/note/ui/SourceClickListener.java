/*
 * Handles a click on a row's source label by the item's reply type, with 0 treated as 1. Type 1
 * opens the circle's topic list, passing the circle id as a string and its name. Type 2 opens
 * ShareNoteListActivity with the notebook's cid and name. Type 3 opens NoticeListActivity. Any
 * other type, including 4, does nothing. Types 1 and 2 need a non-null circle or notebook
 * respectively.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.branch.GroupTopicLauncher;
import com.elnoren.mobile.notify.ui.NoticeListActivity;

class SourceClickListener implements View.OnClickListener {
	final ReplyMeAdapter adapter;
	final ReplyMe replyMe;
	
	SourceClickListener(ReplyMeAdapter adapter, ReplyMe replyMe) {
		this.adapter = adapter;
		this.replyMe = replyMe;
	}

	@Override
	public void onClick(View v) {
		int rType = replyMe.getReplyType();
		if (rType == 0) {
			rType = 1;
		}
		if (rType == 1) {
			GroupTopicLauncher.startTopicList(adapter.getContext(),
					"" + replyMe.getCircle().getcId(), null, replyMe.getCircle().getcName());
		} else if (rType == 2) {
			Intent intent = new Intent(adapter.context, ShareNoteListActivity.class);
			intent.putExtra("noteBookCid", replyMe.getNotebook().getCid());
			intent.putExtra("noteBookName", replyMe.getNotebook().getName());
			adapter.context.startActivity(intent);
		} else if (rType == 3) {
			Intent intent = new Intent(adapter.context, NoticeListActivity.class);
			adapter.context.startActivity(intent);
		}
	}
	
}
