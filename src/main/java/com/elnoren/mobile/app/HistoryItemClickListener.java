/*
 * Sends the text of a clicked history tag to the fragment as the picked keyword; the clicked view
 * must be a TextView, or the cast fails.
 */
package com.elnoren.mobile.app;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class HistoryItemClickListener implements OnClickListener {
	final SearchHistoryFragment fragment;
	
	HistoryItemClickListener(SearchHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		TextView tv = (TextView) v;
		fragment.notifyKeywordPicked(tv.getText().toString());
	}
}
