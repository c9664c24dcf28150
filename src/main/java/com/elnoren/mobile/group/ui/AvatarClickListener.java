/*
 * Click handler for an applicant's or member's avatar in a message row; it opens that person's
 * profile through the adapter using the message's personId.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMessage;

class AvatarClickListener implements View.OnClickListener {

	final GroupMessageAdapter adapter;
	final GroupMessage message;
	
	AvatarClickListener(GroupMessageAdapter adapter, GroupMessage message) {
		this.adapter = adapter;
		this.message = message;
	}
	
	@Override
	public void onClick(View v)
	{
		adapter.openUserInfo(message.getPersonId());
	}
}
