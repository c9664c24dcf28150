/*
 * Answers a long press with the content item listener's isEditing() result; with no listener it
 * returns false and leaves the press unconsumed.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ContentLongClickListener implements View.OnLongClickListener {
	final ContentView contentView;

	ContentLongClickListener(ContentView contentview) {
		this.contentView = contentview;
	}

	@Override
	public boolean onLongClick(View view) {
		boolean result = false;
		if (this.contentView.contentItemListener != null)
			result = this.contentView.contentItemListener.isEditing();
		return result;
	}
}
