/*
 * Click handler for the inviter's avatar on an invitation row; it opens that person's profile
 * through the adapter using the message's personId.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMessage;

class InviteAvatarClickListener implements View.OnClickListener {

	final GroupMessageAdapter adapter;
	final GroupMessage message;
	
	InviteAvatarClickListener(GroupMessageAdapter adapter, GroupMessage message) {
		this.adapter = adapter;
		this.message = message;
	}
	
	@Override
	public void onClick(View v)
	{
		adapter.openUserInfo(message.getPersonId());
	}
}
