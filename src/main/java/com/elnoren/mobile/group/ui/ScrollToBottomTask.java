/*
 * Runnable posted by setImages that smooth-scrolls the horizontal selected-image list to the
 * position equal to the adapter's item count, which is its end.
 */
package com.elnoren.mobile.group.ui;

import android.support.v7.widget.LinearLayoutManager;

class ScrollToBottomTask implements Runnable {
	final TopicEditorFragment fragment;
	ScrollToBottomTask(TopicEditorFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void run() {
		LinearLayoutManager lm = (LinearLayoutManager) fragment.selectedImageList.getLayoutManager();
		lm.smoothScrollToPosition(fragment.selectedImageList,
			null, fragment.imageAdapter.getItemCount());
	}
}
