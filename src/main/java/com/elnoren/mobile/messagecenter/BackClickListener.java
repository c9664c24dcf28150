/*
 * Routes a click on the view it is attached to into the activity's onBackPressed handling.
 */
package com.elnoren.mobile.messagecenter;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final MessageCenterActivity activity;

	BackClickListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
