/*
 * Clickable text span that opens the detail screen for its comment through GroupNavigator. It is
 * drawn in a fixed blue without an underline.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.group.bean.CommentValudateBean;
import com.elnoren.mobile.group.branch.GroupNavigator;

class CommentDetailLinkSpan extends ClickableSpan {
	final CommentAdapter adapter;
	final CommentValudateBean comment;
	CommentDetailLinkSpan(CommentAdapter commentadapter, CommentValudateBean commentvaludatebean)
	{
		adapter = commentadapter;
		comment = commentvaludatebean;
	}

	@Override
	public void onClick(View view)
	{
		// The group id and comment id are turned into strings by appending them to "", so a gid of
		// 42 is passed as "42". The two middle arguments are always null.
		GroupNavigator.openCommentDetail(adapter.context, (new StringBuilder()).append("").append(comment.getGid()).toString(), null, null, (new StringBuilder()).append("").append(comment.getId()).toString());
	}

	@Override
	public void updateDrawState(TextPaint textpaint)
	{
		// The base styling is applied first; the color and underline settings after it override
		// it.
		super.updateDrawState(textpaint);
		textpaint.setColor(Color.parseColor("#0066cc"));
		textpaint.setUnderlineText(false);
	}
}
