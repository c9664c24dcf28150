package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMessage;

class InviteAgreeClickListener implements View.OnClickListener {

	final GroupMessageAdapter adapter;
	final GroupMessage message;
	
	InviteAgreeClickListener(GroupMessageAdapter adapter, GroupMessage message) {
		this.adapter = adapter;
		this.message = message;
	}
	
	@Override
	public void onClick(View v)
	{
		// Reached from the invite agree button. It sends the same value 1 as the join request
		// agree path, so the receiver tells the two apart only by the message itself.
		adapter.listener.onAgree(message, 1);
	}
}
