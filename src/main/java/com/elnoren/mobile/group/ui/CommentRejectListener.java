/*
 * Click handler for one comment row. When the adapter has a listener, it disables the row's
 * actions, then calls onAvatarClick with the comment and the value -1.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class CommentRejectListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final com.elnoren.mobile.group.ui.CommentAdapter.ViewHolder holder;
	final CommentValudateBean comment;
	
	CommentRejectListener(CommentAdapter commentadapter, com.elnoren.mobile.group.ui.CommentAdapter.ViewHolder viewholder, CommentValudateBean commentvaludatebean)
	{
		adapter = commentadapter;
		holder = viewholder;
		comment = commentvaludatebean;
	}

	@Override
	public void onClick(View view)
	{
		// Without a listener the click has no effect and the row stays enabled.
		if(adapter.listener != null)
		{
			adapter.disableActions(holder);
			adapter.listener.onAvatarClick(comment, -1);
		}
	}
}
