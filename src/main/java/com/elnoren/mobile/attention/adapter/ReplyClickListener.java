/*
 * Forwards a tap on a row's reply text to the adapter's listener as onReplyClick with that row's
 * action, and ignores taps while no listener is set.
 */
package com.elnoren.mobile.attention.adapter;

import android.view.View;

import com.elnoren.mobile.attention.model.GroupAction;

class ReplyClickListener implements View.OnClickListener {
	final GroupActionAdapter adapter;
	final GroupAction action;
	ReplyClickListener(GroupActionAdapter adapter, GroupAction action) {
		this.adapter = adapter;
		this.action = action;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null)
			adapter.listener.onReplyClick(action);
	}
}
