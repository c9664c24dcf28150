/*
 * Click handler that sends the comment's sender and the comment itself to onActionAt. It does
 * nothing when the adapter listener is null.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class CommentSenderReplyListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final CommentValudateBean comment;
	
	CommentSenderReplyListener(CommentAdapter commentadapter, CommentValudateBean commentvaludatebean)
	{
		adapter = commentadapter;
		comment = commentvaludatebean;
	}

	@Override
	public void onClick(View view)
	{
		if(adapter.listener != null)
			adapter.listener.onActionAt(comment.getSender(), comment);
	}
}
