/*
 * Lists a set of books as BookView cards, handing each card the shelf listener so that a tap is
 * passed to it. setBooks copies the given list into its own and refreshes, so the caller's later
 * changes to that list do not show.
 */
package com.elnoren.bookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.document.Book;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

/**
 * The books read lately, as cards on the shelf: tapping one opens it through the shelf.
 */
public class ShelfCoordinator extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<Book> books = new ArrayList<Book>();
	private BookEventListener listener;

	@Inject
	public ShelfCoordinator(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setListener(BookEventListener listener) {
		this.listener = listener;
	}

	public void setBooks(List<Book> books) {
		this.books.clear();
		this.books.addAll(books);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return books.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when setBooks reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout must inflate to a BookView; recycled views are cast the same way.
		BookView view = (BookView) (convertView != null ? convertView
				: inflater.inflate(R.layout.book_list, parent, false));
		Book book = books.get(position);
		// Sets completed on the shared Book object itself, each time it is shown.
		book.completed = 1;
		view.setEventAdapter(listener);
		view.setBook(book);
		view.bindCover(book, null, null);
		return view;
	}
}
