/*
 * Keeps the adapter's list of swiped-open book views current: a view is added when it opens and
 * removed when it closes. When a closed view begins to swipe, each view still in the list is
 * animated closed, which keeps open items from stacking up.
 */
package com.elnoren.bookshelf;

import java.util.Iterator;

//书籍部分隐藏式的侧滑view

class BookSwipeHandler implements BookView.SwipeListener {
    final BookListAdapter adapter;

    BookSwipeHandler(BookListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onOpened(BookView view) {
        adapter.swipeViews.add(view);
    }

    @Override
    public void onClosed(BookView view) {
        adapter.swipeViews.remove(view);
    }

    @Override
    public void onSwipingFromOpen(BookView view) {

    }
    //上个侧滑的关闭  则 关闭所有之前侧滑过的
    @Override
    public void onSwipingFromClosed(BookView view) {
        // The loop runs only when at least one view is recorded as open.
        final int state = adapter.swipeViews.size();

        if (state > 0) {
            for (final Iterator i = adapter.swipeViews.iterator(); i.hasNext(); ) {
                final BookView swipedView = (BookView) i.next();
                swipedView.animateClose();
            }
        }
    }
}
