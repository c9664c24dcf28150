/*
 * When a URL in the linked body text is clicked, this sets bodyView.ignoreTitleClick and opens
 * nothing itself.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.util.LinkUtils;

class ContentDirtyCallback extends LinkUtils.LinkCallback {
	final NoteBodyView bodyView;

	ContentDirtyCallback(NoteBodyView noteBodyview) {
		this.bodyView = noteBodyview;
	}

	@Override
	public void onUrlClicked(String url) {
		bodyView.ignoreTitleClick = true;
	}
}
