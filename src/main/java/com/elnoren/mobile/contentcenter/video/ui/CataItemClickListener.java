/*
 * Click handler for the category list: it records the tapped category as the activity's selection,
 * then builds a channel sublist for it and opens it.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;
import android.widget.AdapterView;

class CataItemClickListener implements AdapterView.OnItemClickListener {
	final ContentCenterVideoActivity activity;
	CataItemClickListener(ContentCenterVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This must come first, because createChannelSublist reads selectedCata for the sublist
		// title.
		activity.selectedCata = activity.cataList.get(position);
        activity.openSublist(activity.createChannelSublist());
	}
}
