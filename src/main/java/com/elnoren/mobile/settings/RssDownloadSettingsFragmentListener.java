/*
 * Collection check listener that forwards each checked-state change, with its collection and new
 * state, to RssDownloadSettingsFragment.setCollectionOffline.
 */
package com.elnoren.mobile.settings;

import com.elnoren.mobile.rss.RssCollectionsInfo;

class RssDownloadSettingsFragmentListener implements CollectionSelectAdapter.OnItemCheckedListener {
	
	final RssDownloadSettingsFragment fragment;
	
	RssDownloadSettingsFragmentListener(RssDownloadSettingsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onItemChecked(RssCollectionsInfo collection, boolean isChecked) {
		fragment.setCollectionOffline(collection, isChecked);
	}
}
