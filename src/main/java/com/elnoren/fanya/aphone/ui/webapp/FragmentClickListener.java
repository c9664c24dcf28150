/*
 * Click handler that fetches the fragment registered in NavigatorHolder under a fixed tag and
 * reports it to the owning WebAppFragment through notifyFragmentAdded().
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.fanya.aphone.NavigatorHolder;

class FragmentClickListener implements View.OnClickListener {
	
	final WebAppFragment owner;
	
	FragmentClickListener(WebAppFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Fragment fragment = NavigatorHolder.getInstance().getFragmentByTag("364e3bb7373846328c674e4a389ea927");
		owner.notifyFragmentAdded(fragment);
	}
	
}
