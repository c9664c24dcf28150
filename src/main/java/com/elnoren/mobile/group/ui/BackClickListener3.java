/*
 * Click handler that sends the owning fragment's activity back, the same as pressing the back key.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {

	final GroupFragment owner;
	
	BackClickListener3(GroupFragment owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.activity.onBackPressed();
	}

}
