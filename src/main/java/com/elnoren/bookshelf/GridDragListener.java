/*
 * Drag start asks the fragment to clear. A drop moves the book within the adapter and then starts
 * the fragment's user-books thread. Intermediate moves are ignored.
 */
package com.elnoren.bookshelf;

//书籍拖拽事件
class GridDragListener implements GridView.DragListener {
    final BookShelfFragment fragment;

    GridDragListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDragStart(int currentIndex) {
        fragment.onClearRequested();
    }

    @Override
    public void onDragMove(int fromIndex, int toIndex) {

    }

    @Override
    public void onDragDrop(int fromIndex, int toIndex) {
        fragment.booksAdapter.moveBook(fromIndex, toIndex);
        fragment.startUserBooksThread();
    }
}
