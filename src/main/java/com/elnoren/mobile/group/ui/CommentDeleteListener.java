/*
 * Click handler that passes its comment to the adapter listener's onItemClick. It does nothing
 * when the adapter has no listener set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class CommentDeleteListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final CommentValudateBean comment;
	
	CommentDeleteListener(CommentAdapter commentadapter, CommentValudateBean commentvaludatebean)
	{
		adapter = commentadapter;
		comment = commentvaludatebean;
	}

	@Override
	public void onClick(View view)
	{
		if(adapter.listener != null)
			adapter.listener.onItemClick(comment);
	}
}
