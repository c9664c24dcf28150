/*
 * Routes a click on the back view to the settings activity's onBackPressed, so it behaves the same
 * as the system back key.
 */
package com.elnoren.mobile.projector.pptprojector;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ProjectorSettingsActivityForPPT activity;

	BackClickListener(ProjectorSettingsActivityForPPT activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
