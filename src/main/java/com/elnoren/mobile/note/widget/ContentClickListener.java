/*
 * Forwards any click to the content view's item listener as onRefresh, and does nothing while that
 * listener is null.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
	final ContentView contentView;

	ContentClickListener(ContentView contentview) {
		this.contentView = contentview;
	}

	@Override
	public void onClick(View view) {
		if (this.contentView.contentItemListener != null)
			this.contentView.contentItemListener.onRefresh();
	}
}
