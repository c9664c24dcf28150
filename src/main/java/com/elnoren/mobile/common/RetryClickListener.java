/*
 * Reload view click listener that asks the list fragment to load its page again.
 */
package com.elnoren.mobile.common;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final DataListLoaderCallbacks owner;
    RetryClickListener(DataListLoaderCallbacks callbacks) {
        owner = callbacks;
    }

	@Override
	public void onClick(View v) {
        owner.owner.loadPage();
    }
}
