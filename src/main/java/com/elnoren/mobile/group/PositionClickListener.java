/*
 * Click handler bound at construction to one list position; a click asks the AtMeAdapter to show
 * the user info for that position.
 */
package com.elnoren.mobile.group;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

	AtMeAdapter owner;
	int position;
	
	PositionClickListener(AtMeAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.showUserInfo(position);
	}
}
