/*
 * Set on a friend row's attention button when the status code is 2 or 3. A click passes that row's
 * person to the adapter's itemActionListener with isAdd false, and is ignored when no listener is
 * set.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

final class AddedFriendClickListener2 implements View.OnClickListener {
	private final FriendListAdapter2 adapter;
	private final ContactPersonInfo person;

	AddedFriendClickListener2(FriendListAdapter2 adapter, ContactPersonInfo person) {
		this.adapter = adapter;
		this.person = person;
	}

	@Override
	public void onClick(View v) {
		if(adapter.itemActionListener != null) {
			adapter.itemActionListener.onPersonAction(person, false);
		}
	}
}
