/*
 * Keeps the adapter's itemViews set in step with the swipe rows that are open. A row is added when
 * it finishes opening and removed when it closes. Before any row starts to open, every tracked row
 * is told to close.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;

import java.util.Iterator;

class SwipeItemListListener implements com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem.OnSwipeListener {
	final CommentAdapter adapter;
	
	SwipeItemListListener(CommentAdapter commentadapter)
	{
		adapter = commentadapter;
	}

	@Override
	public void onClosed(SwipeLeftDeleteItem swipeleftdeleteitem)
	{
		// Removal keeps the set limited to rows that are still open.
		adapter.itemViews.remove(swipeleftdeleteitem);
	}

	// closes every item that is currently open
	@Override
	public void onStartOpen(SwipeLeftDeleteItem swipeleftdeleteitem)
	{
		SwipeLeftDeleteItem swipeleftdeleteitem1;
		// closeItem(true) runs in the loop's update clause, right after each row is fetched.
		for(Iterator iterator = adapter.itemViews.iterator(); iterator.hasNext(); swipeleftdeleteitem1.closeItem(true))
			swipeleftdeleteitem1 = (SwipeLeftDeleteItem)iterator.next();

	}

	@Override
	public void onStartClose(SwipeLeftDeleteItem swipeleftdeleteitem)
	{
	}

	@Override
	public void onOpened(SwipeLeftDeleteItem swipeleftdeleteitem)
	{
		// Added only once fully open, so a row that starts to open and is cancelled is never
		// tracked.
		adapter.itemViews.add(swipeleftdeleteitem);
	}
}
