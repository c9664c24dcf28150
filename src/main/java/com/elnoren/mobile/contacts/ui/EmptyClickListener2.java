/*
 * Click handler that FriendListAdapter2 sets on each row's delete view. Its onClick body is empty,
 * so a click there does nothing.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

final class EmptyClickListener2 implements View.OnClickListener {
	private final FriendListAdapter2 adapter;

	EmptyClickListener2(FriendListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
