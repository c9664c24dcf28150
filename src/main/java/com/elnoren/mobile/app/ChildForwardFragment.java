/*
 * A fragment that passes each activity result it receives on to every non-null fragment in its
 * child fragment manager. It also holds a HubFragment callback for other code to read back.
 */
package com.elnoren.mobile.app;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class ChildForwardFragment extends BaseFragment  {
	/**
	 * Does nothing here; a subclass may override it.
	 */
	public void setDisplayed(boolean isDisplayed) {
		
	}
	
	private HubFragment callback;
	
	public HubFragment getCallback() {
		return callback;
	}

	public void setCallback(HubFragment callback) {
		this.callback = callback;
	}

	// forwards activity results to all child fragments
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		FragmentManager childFragmentManager = getChildFragmentManager();
		List<Fragment> childFragments = childFragmentManager.getFragments();
		
		// The list and each of its entries are checked for null before forwarding.
		if (childFragments != null) for (Fragment childf : childFragments) {
			if (childf != null) childf.onActivityResult(requestCode, resultCode, data);
		}
	}

	
}
