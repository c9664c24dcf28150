/*
 * Retries the category download by calling the activity's loadCategoriesFromServer when its view
 * is tapped.
 */
package com.elnoren.mobile.messagecenter;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final MessageCenterActivity activity;
	
	RefreshClickListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadCategoriesFromServer();
	}
}
