/*
 * Long-click listener that calls copyDownloadUrl on its VersionUpgradActivity and returns true, so
 * the long press counts as handled.
 */
package com.elnoren.mobile.settings;

import android.view.View;

class VersionUpgradLongClickListener implements View.OnLongClickListener {
	
	final VersionUpgradActivity activity;
	
	VersionUpgradLongClickListener(VersionUpgradActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.copyDownloadUrl();
		return true;
	}

}
