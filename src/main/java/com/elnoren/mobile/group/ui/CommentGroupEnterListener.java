/*
 * Click handler that opens the comment's group through GroupNavigator. It passes the group id as a
 * string, an empty second argument and the group's name.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;
import com.elnoren.mobile.group.branch.GroupNavigator;

class CommentGroupEnterListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final CommentValudateBean comment;
	
	CommentGroupEnterListener(CommentAdapter commentadapter, CommentValudateBean commentvaludatebean)
	{
		adapter = commentadapter;
		comment = commentvaludatebean;
	}

	@Override
	public void onClick(View view)
	{
		GroupNavigator.openGroup(adapter.context, (new StringBuilder()).append("").append(comment.getGid()).toString(), "", comment.getGname());
	}
}
