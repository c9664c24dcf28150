/*
 * Click handler bound to one group's delete control; on tap it passes that group to the adapter's
 * current listener and does nothing if none is set.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.FriendGroup;

class DeleteClickListener2 implements View.OnClickListener {

	final FriendGroupAdapter adapter;
	final  FriendGroup group;


	DeleteClickListener2(FriendGroupAdapter adapter, FriendGroup group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onDelete(group);
		}
	}

}
