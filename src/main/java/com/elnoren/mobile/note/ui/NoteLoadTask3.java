/*
 * Loads the notebooks for the sort fragment off the main thread and puts them into the fragment's
 * shared list. The background step reads the sub-notebooks of the fragment's parent book, or the
 * root notebooks when there is none. It drops books that fail the opened-state filter and books
 * with a positive top value, then passes the rest through the fragment's sorter. On the main
 * thread, the loading view is shown beforehand only when the list is empty. The result then
 * replaces the list contents, hides the loading view and refreshes the adapter.
 */
package com.elnoren.mobile.note.ui;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;

import com.elnoren.mobile.note.NoteBook;

import java.util.ArrayList;
import java.util.List;

class NoteLoadTask3 extends AsyncTask<Void, Void, List<Parcelable>> {
   final NoteSortFragment owner;

   NoteLoadTask3(NoteSortFragment owner) {
      this.owner = owner;
   }

   protected List<Parcelable> doInBackground(Void... params) {
      List books;
      if (this.owner.parentBook != null) {
         books = this.owner.notebookDao.listSubNoteBooks(this.owner.parentBook.getCid());
      } else {
         books = this.owner.notebookDao.listRootNoteBooks();
      }

      if (this.owner.openedFilter != -1 && books != null) {
         for (int i = books.size() - 1; i >= 0; --i) {
            int openedState = ((NoteBook) books.get(i)).getOpenedState();
            // Any positive opened state counts as 1, so state 3 matches a filter of 1; walking
            // from the end lets remove(i) run without skipping items.
            if (openedState > 0) {
               openedState = 1;
            }

            if (openedState != this.owner.openedFilter) {
               books.remove(i);
            }
         }
      }

      // Books with a positive top value are left out of the sortable list. This loop skips a null
      // books list, like the check used above it.
      for (int i = books == null ? -1 : books.size() - 1; i >= 0; --i) {
         if (((NoteBook) books.get(i)).getTop() > 0) {
            books.remove(i);
         }
      }

      ArrayList result = new ArrayList();
      if (books != null) {
         result.addAll(books);
      }

      this.owner.noteSortManager.resortIfNeeded(result);
      return result;
   }

   @Override
   protected void onPostExecute(List<Parcelable> result) {
      showNotes(result);
   }

   protected void onPreExecute() {
      if (this.owner.items.isEmpty()) {
         this.owner.loadingView.setVisibility(View.VISIBLE);
      }

   }

   protected void showNotes(List<Parcelable> items) {
      this.owner.loadingView.setVisibility(View.GONE);
      this.owner.items.clear();
      this.owner.items.addAll(items);
      this.owner.adapter.notifyDataSetChanged();
   }
}
