/*
 * Collection check listener that forwards each checked-state change, with its collection and new
 * state, to RssDownloadSettingsActivity.setCollectionOffline.
 */
package com.elnoren.mobile.settings;

import com.elnoren.mobile.rss.RssCollectionsInfo;

class RssDownloadSettingsActivityListener implements CollectionSelectAdapter.OnItemCheckedListener {
	
	final RssDownloadSettingsActivity activity;
	
	RssDownloadSettingsActivityListener(RssDownloadSettingsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemChecked(RssCollectionsInfo collection, boolean isChecked) {
		activity.setCollectionOffline(collection, isChecked);
	}
}
