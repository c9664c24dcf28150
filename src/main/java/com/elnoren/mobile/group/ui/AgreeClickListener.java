/*
 * Click handler for the agree button on a pending join request row: it forwards the captured
 * message to the adapter's action listener along with the constant 1.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMessage;

class AgreeClickListener implements View.OnClickListener {

	final GroupMessageAdapter adapter;
	final GroupMessage message;
	
	AgreeClickListener(GroupMessageAdapter adapter, GroupMessage message) {
		this.adapter = adapter;
		this.message = message;
	}
	
	@Override
	public void onClick(View v)
	{
		adapter.listener.onAgree(message, 1);
	}
}
