/*
 * Makes opening a notebook row in the sort list toggle that book's selection in the fragment
 * instead of opening it.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.note.NoteBook;

class NoteSortBookListener extends NoteListAdapter.NoteActionListenerAdapter {
   final NoteSortFragment owner;

   NoteSortBookListener(NoteSortFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onNoteBookOpen(NoteBook book) {
      this.owner.toggleBookSelection(book);
   }
}
