/*
 * Forwards a tap on a row's user name to the adapter's listener as onUserClick with the row's uid,
 * reading the listener at click time and ignoring taps when it is null.
 */
package com.elnoren.mobile.attention.adapter;

import android.view.View;

import com.elnoren.mobile.attention.model.GroupAction;

class NameClickListener implements View.OnClickListener{
	final GroupActionAdapter adapter;
	final GroupAction action;
	NameClickListener(GroupActionAdapter adapter, GroupAction action) {
		this.adapter = adapter;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null)
			adapter.listener.onUserClick(action.getUid());
	}
}
