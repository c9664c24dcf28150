/*
 * Click handler for the reviewer's avatar on a review result row; it opens the reviewer's profile
 * through the adapter using the message's checkPersonId rather than personId.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMessage;

class CheckAvatarClickListener implements View.OnClickListener {

	final GroupMessageAdapter adapter;
	final GroupMessage message;
	
	CheckAvatarClickListener(GroupMessageAdapter adapter, GroupMessage message) {
		this.adapter = adapter;
		this.message = message;
	}
	
	@Override
	public void onClick(View v)
	{
		adapter.openUserInfo(message.getCheckPersonId());
	}
}
