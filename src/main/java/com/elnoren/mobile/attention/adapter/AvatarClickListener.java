/*
 * Forwards a tap on a row's avatar to the adapter's listener as onUserClick with that row's uid,
 * and does nothing while no listener is set.
 */
package com.elnoren.mobile.attention.adapter;

import android.view.View;

import com.elnoren.mobile.attention.model.GroupAction;

class AvatarClickListener implements View.OnClickListener {
	final GroupActionAdapter adapter;
	final GroupAction action;
	AvatarClickListener(GroupActionAdapter adapter, GroupAction action) {
		this.adapter = adapter;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null)
			adapter.listener.onUserClick(action.getUid());
	}
}
