/*
 * Asks for confirmation before leaving a group. When the fragment's auth has a dismiss flag of 1,
 * the dialog asks about dissolving the group; otherwise it asks about quitting. Cancel closes the
 * dialog, and confirm hands off to QuitConfirmListener.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.core.widget.CustomerDialog;

class QuitGroupClickListener implements View.OnClickListener {

	final GroupFragment owner;
	
	QuitGroupClickListener(GroupFragment owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(View view) {
		CustomerDialog dialog = new CustomerDialog(owner.activity);
		if(owner.groupAuth!=null && owner.groupAuth.getDismiss()==1){
			dialog.setMessage("真的要解散小组吗(>﹏<)");
		}else{
			dialog.setMessage("真的要退出小组吗(>﹏<)");
		}
		dialog.setNegativeButton("取消",new QuitCancelListener(this,dialog));
		dialog.setPositiveButton("确定", new QuitConfirmListener(this));
			
		dialog.show();
	}

}
