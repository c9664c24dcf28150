/*
 * Keeps the adapter's swipeItems list in step with each row's swipe state. A row is added when it
 * opens and removed when it closes. When any row starts to open, every row still in the list is
 * told to close, so at most one stays open.
 */
package com.elnoren.mobile.downloadspecial;

import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;

/*package*/class SwipeItemListener implements SwipeLeftDeleteItem.OnSwipeListener {
    final DownloadTaskAdapter adapter;
    
    SwipeItemListener(DownloadTaskAdapter adapter){
        this.adapter = adapter;
    }
    
    @Override
    public void onClosed(SwipeLeftDeleteItem item) {
        adapter.swipeItems.remove(item);
    }
    
    @Override
    public void onOpened(SwipeLeftDeleteItem item) {
        adapter.swipeItems.add(item);
    }
    
    @Override
    public void onStartOpen(SwipeLeftDeleteItem item) {
        // Runs before the new row is added in onOpened, so the opening row itself is not closed
        // here.
        for (final SwipeLeftDeleteItem item0 : adapter.swipeItems) {
            item0.closeItem(true);
        }
    }
    
    @Override
    public void onStartClose(SwipeLeftDeleteItem item) {
        //do nothing
    }
}
