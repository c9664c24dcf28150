/*
 * Forwards adapter notifications to a HorizontalListView. A change only sets its dataChanged flag,
 * while an invalidation resets the view, and both then redraw and relayout.
 */
package com.elnoren.core.widget;

import android.database.DataSetObserver;

/**
 * List view's data observer.
 */
class ListViewDataObserver extends DataSetObserver {
	final HorizontalListView listView;
	
	ListViewDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onChanged() {
		synchronized(listView) {
			listView.dataChanged = true;
		}
		listView.invalidate();
		listView.requestLayout();
	}

	@Override
	public void onInvalidated() {
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
}
