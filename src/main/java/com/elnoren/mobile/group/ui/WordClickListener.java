/*
 * Passes a tap on a history tag to its fragment, using the tapped view's text as the keyword.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.TextView;

class WordClickListener implements View.OnClickListener {
	final SearchGroupFragment fragment;
	
	WordClickListener(SearchGroupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The cast assumes the listener is only set on TextViews.
		TextView tv = (TextView)v;
		fragment.notifyWordSelected(tv.getText().toString());
	}
}
