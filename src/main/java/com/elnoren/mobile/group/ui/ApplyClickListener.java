/*
 * Handles the apply button of a group screen. A group whose check flag is 1 first goes through a
 * join-request dialog; any other group is joined directly through the fragment.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {

	final GroupFragment owner;
	
	ApplyClickListener(GroupFragment fragment){
		this.owner=fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.group.getIsCheck() == 1) {
			JoinRequestDialog dlg = new JoinRequestDialog(owner.activity, owner.group, owner.loaderManager, 2);
			dlg.showDialog(owner.viewContainer, new ApplyResultCallback(this));
		}else{
			owner.joinGroup();
		}
	}
}
