/*
 * Makes a click on the search screen's button act like the back key by calling the activity's
 * onBackPressed.
 */
package com.elnoren.mobile.app;

import android.view.View;
import android.view.View.OnClickListener;

class ButtonBackClickListener implements OnClickListener {
	final SearchBaseActivity activity;
	
	ButtonBackClickListener(SearchBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
