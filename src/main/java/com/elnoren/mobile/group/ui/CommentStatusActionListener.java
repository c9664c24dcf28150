/*
 * Click handler that passes its comment to onItemClick, but only for certain status values.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class CommentStatusActionListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final CommentValudateBean comment;
	
	CommentStatusActionListener(CommentAdapter commentadapter, CommentValudateBean commentvaludatebean)
	{
		adapter = commentadapter;
		comment = commentvaludatebean;
	}

	@Override
	public void onClick(View view)
	{
		// Statuses 0, -1 and -2 are ignored, as is a missing listener. A status of 1, for example,
		// is forwarded.
		if(comment.getStatus() != 0 && comment.getStatus() != -1 && comment.getStatus() != -2 && adapter.listener != null)
			adapter.listener.onItemClick(comment);
	}
}
