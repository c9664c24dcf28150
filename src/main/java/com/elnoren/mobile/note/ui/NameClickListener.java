/*
 * Forwards a click on a reply row's author name to ReplyMeAdapter.openUserInfo with the user id
 * captured at bind time.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

class NameClickListener implements View.OnClickListener {
	final ReplyMeAdapter adapter;
	final int userId;
	
	NameClickListener(ReplyMeAdapter adapter, int userId) {
		this.adapter = adapter;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
        adapter.openUserInfo(userId);
	}
	
}
