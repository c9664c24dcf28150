/*
 * Set on a friend row's attention layout when the person is not yet added. A click passes that
 * row's person to the adapter's itemActionListener with isAdd true, and does nothing when no
 * listener is set.
 */
package com.elnoren.mobile.contacts.ui;

import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;

final class AddFriendClickListener3 implements View.OnClickListener {
	private final FriendListAdapter2 adapter;
	private final ContactPersonInfo person;

	AddFriendClickListener3(FriendListAdapter2 adapter, ContactPersonInfo person) {
		this.adapter = adapter;
		this.person = person;
	}

	@Override
	public void onClick(View v) {
		if(adapter.itemActionListener != null){
			adapter.itemActionListener.onPersonAction(person, true);
		}
	}
}
