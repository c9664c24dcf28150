/*
 * Load callback for flower resources: success refreshes the fragment's flower view and starts its
 * sync thread, failure refetches. Both do nothing once the fragment is detached.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.resource.flower.FlowerManager;

class FragmentFlowerCallback implements FlowerManager.LoadCallback {
	final GroupListFragment fragment;

	FragmentFlowerCallback(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoaded(int versionId) {
		if (fragment.isAdded()) {
			fragment.flowerView.refresh();
			fragment.startSyncThread(true);
		}
		
	}

	@Override
	public void onFailure() {
		// Retries only while pendingCount is below 2; starting from 0 that gives two refetches,
		// and the third failure stops.
		if (fragment.isAdded() && fragment.pendingCount < 2) {
			fragment.fetchFlowerInfo();
			fragment.pendingCount++;
		}
	}
}
