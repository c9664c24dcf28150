/*
 * Opens the adapter's image viewer on the images attached to a ReplyMe's reply, starting at index
 * 0, when the reply thumbnail is clicked.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.group.ReplyMe;

class ReplyImageClickListener implements View.OnClickListener {
	final ReplyMeAdapter adapter;
	final ReplyMe replyMe;

	ReplyImageClickListener(ReplyMeAdapter adapter, ReplyMe replyMe) {
		this.adapter = adapter;
		this.replyMe = replyMe;
	}

	@Override
	public void onClick(View v) {
		adapter.openImageViewer(replyMe.getReply().getImg_data(),0);
	}

}
