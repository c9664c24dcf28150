/*
 * Makes a click on the toolbar's back button act like the back key by calling the activity's
 * onBackPressed.
 */
package com.elnoren.mobile.app;

import android.view.View;
import android.view.View.OnClickListener;

class ToolbarBackClickListener implements OnClickListener {
	final SearchBaseActivity activity;
	
	ToolbarBackClickListener(SearchBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
