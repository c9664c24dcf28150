/*
 * A menu listener for the contacts fragment. Only action 2 does anything: it opens the sort popup
 * anchored to the fragment's title view. All other actions are ignored.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.contacts.widget.ChatMenuPopup;

class FollowTabChangeListener implements ChatMenuPopup.ChatMenuListener {
	
	final ContactPersonListFragment fragment;

	FollowTabChangeListener(ContactPersonListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(int action) {
		if (action == 2) {
			fragment.showSortPopup(fragment.titleView);
		}
	}
}
