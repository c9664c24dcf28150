/*
 * Click handler for a comment row that depends on the comment's check flag. When ischeck is 1, it
 * shows a confirmation dialog. The dialog's positive button runs ConfirmPassDialogListener, which
 * disables the row and reports onFollowClick. Otherwise the comment detail screen opens directly.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.group.bean.CommentValudateBean;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.wenhuatongchuan.R;

class PrivateCommentOpenListener implements View.OnClickListener {
	final CommentAdapter adapter;
	final CommentValudateBean comment;
	final com.elnoren.mobile.group.ui.CommentAdapter.ViewHolder holder;
	
	PrivateCommentOpenListener(CommentAdapter commentadapter, CommentValudateBean commentvaludatebean, com.elnoren.mobile.group.ui.CommentAdapter.ViewHolder viewholder)
	{
		adapter = commentadapter;
		comment = commentvaludatebean;
		holder = viewholder;
	}

	@Override
	public void onClick(View view)
	{
		// Only a check flag of exactly 1 shows the dialog; any other value navigates straight to
		// the detail screen.
		if(comment.getIscheck() == 1)
		{
			CustomerDialog customerdialog = new CustomerDialog(adapter.context);
			customerdialog.setMessage(adapter.context.getString(R.string.commentvalidate_isprivateg_group));
			// The negative button has a null listener, so it only closes the dialog and changes
			// nothing.
			customerdialog.setPositiveButton(adapter.context.getString(R.string.validate_listview_Sure), new ConfirmPassDialogListener(this)).setNegativeButton(adapter.context.getString(R.string.validate_listview_Cancel), null);
			customerdialog.show();
		} else
		{
			// Ids are passed as strings, for example gid 5 becomes "5".
			GroupNavigator.openCommentDetail(adapter.context, (new StringBuilder()).append("").append(comment.getGid()).toString(), null, null, (new StringBuilder()).append("").append(comment.getId()).toString());
		}
	}
}
