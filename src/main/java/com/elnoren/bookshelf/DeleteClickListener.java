/*
 * The position is fixed when the view is bound; on click, the book at that position in the
 * adapter's list goes to the selection listener.
 */
package com.elnoren.bookshelf;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final BookListAdapter adapter;
    final int position;

    DeleteClickListener(BookListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.selectionListener.onBookSelected(adapter.books.get(position));
    }
}
