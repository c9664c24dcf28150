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
	public void onItemClosed(SwipeLeftDeleteItem swipeleftdeleteitem)
	{
		adapter.views.remove(swipeleftdeleteitem);
	}

	// closes every item that is currently open
	@Override
	public void onItemDragStart(SwipeLeftDeleteItem swipeleftdeleteitem)
	{
		SwipeLeftDeleteItem swipeleftdeleteitem1;
		for(Iterator iterator = adapter.views.iterator(); iterator.hasNext(); swipeleftdeleteitem1.closeItem(true))
			swipeleftdeleteitem1 = (SwipeLeftDeleteItem)iterator.next();

	}

	@Override
	public void onItemMoved(SwipeLeftDeleteItem swipeleftdeleteitem)
	{
	}

	@Override
	public void onItemOpened(SwipeLeftDeleteItem swipeleftdeleteitem)
	{
		adapter.views.add(swipeleftdeleteitem);
	}
}
