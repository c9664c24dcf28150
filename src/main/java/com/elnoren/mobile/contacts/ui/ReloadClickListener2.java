package com.elnoren.mobile.contacts.ui;

import android.view.View;

/**
 * Click handler for the reload view that is shown after a failed load with no results. It reaches
 * the fragment through the loader callbacks and retries with loadData, which clears this listener
 * again.
 */
final class ReloadClickListener2 implements View.OnClickListener {
	private final SearchPersonFragment.ContactLoaderCallbacks callback;

	ReloadClickListener2(SearchPersonFragment.ContactLoaderCallbacks contactLoaderCallbacks) {
		callback = contactLoaderCallbacks;
	}

	@Override
	public void onClick(View v) {
		callback.fragment.loadData();
	}
}
