/*
 * Callback for the category loader: it empties the category adapter before loading, appends each
 * category as it arrives, and at the end refreshes the list and hides the wait view.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.rss.RssCataInfo;
import com.gartetor.task.AsyncTaskBase;

class CataLoadTask extends AsyncTaskBase {
	final ContentCenterVideoActivity activity;
	final ContentCenterVideoActivity.SublistHolder sublist;
	CataLoadTask(ContentCenterVideoActivity activity, ContentCenterVideoActivity.SublistHolder sublist) {
		this.activity = activity;
		this.sublist = sublist;
	}

	@Override
	public void onPreExecute() {
		activity.cataAdapter.clear();
	}

	public void onUpdateProgress(Object result) {
		// The released check drops results that arrive after releaseSublist has torn the sublist
		// down.
		if (!sublist.released) {
			activity.cataAdapter.add((RssCataInfo) result);
		}
	}

	public void onPostExecute(final Object result) {
		if (!sublist.released) {
			activity.cataAdapter.notifyDataSetChanged();
			if (sublist.waitView != null) {
				sublist.waitView.setVisibility(View.GONE);
			}
		}
	}
}
