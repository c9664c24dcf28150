/*
 * Click handler that passes its comment straight to the adapter listener's onRefuse.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;

class CommentPassListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final CommentValudateBean comment;
	
	CommentPassListener(CommentAdapter commentadapter, CommentValudateBean commentvaludatebean)
	{
		adapter = commentadapter;
		comment = commentvaludatebean;
	}

	@Override
	public void onClick(View view)
	{
		// There is no null check here, so this requires adapter.listener to be set before the
		// click.
		adapter.listener.onRefuse(comment);
	}
}
