/*
 * Click handler that parses the item's person uid as an int and opens that user's info through the
 * item view.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;

class FriendItemClickListener implements View.OnClickListener {
	final FriendItemView view;

	FriendItemClickListener(FriendItemView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// A uid that is not a decimal int throws NumberFormatException here.
		int tuid  = Integer.parseInt(view.personInfo.getUid());
		view.openUserInfo(tuid);
	}
}
