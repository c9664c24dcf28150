/*
 * Background loader for the note list. On the worker thread it gathers the notebooks and notes to
 * show, chosen by search keyword, by the open folder, or by the root with an open-state filter. On
 * the main thread it pushes them into the fragment's items and views. Inside a folder with notes,
 * the notes are staged in pendingNotes instead of being returned, and showNotes then merges the
 * notebooks and loads shared notes rather than replacing the items.
 */
package com.elnoren.mobile.note.ui;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;

import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.gartetor.util.CommonUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NoteLoadTask2 extends AsyncTask<Void, Void, List<Parcelable>> {
    final NoteListFragment fragment;

    NoteLoadTask2(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // The full loading view is shown only for an empty list, so refreshing existing content
        // shows just the list's refresh indicator.
        if (fragment.items.isEmpty()) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
        fragment.listView.showRefreshing();
    }

    /**
     * Runs on the background thread through doInBackground, so it only gathers data and leaves
     * views alone.
     */
    protected List<Parcelable> loadNotes(Void... voids) {
        Collections.sort(fragment.noteBookManager.listAllNoteBooks());
        List<NoteBook> noteBooks;
        List<Note> notes;
        // A non-null search keyword takes priority over both the open folder and the open-state
        // filter.
        if (fragment.searchKeyword != null) {
            noteBooks = fragment.noteDataCache.searchNoteBooks(fragment.searchKeyword);
            notes = fragment.noteDataCache.searchNotes(fragment.searchKeyword);
        } else {
            if (fragment.noteBook != null) {
                noteBooks = fragment.noteBookManager.listSubNoteBooks(fragment.noteBook.getCid());
                // Each sub-notebook that isChangedOpenedState reports against the open folder
                // takes the folder's open state, group ids and introduction, and is saved.
                for (NoteBook book : noteBooks){
                    if(book.isChangedOpenedState(fragment.noteBook)){
                        book.setOpenedState(fragment.noteBook.getOpenedState());
                        book.setFriendsGroupIds(fragment.noteBook.getFriendsGroupIds());
                        book.setCircleGroupIds(fragment.noteBook.getCircleGroupIds());
                        book.setIntroduce(fragment.noteBook.getIntroduce());
                        fragment.noteBookManager.updateNoteBook(book);
                    }
                }
                notes = fragment.noteManager.getNotesByNotebook(fragment.noteBook.getCid());
            } else {
                noteBooks = fragment.noteBookManager.listRootNoteBooks();
                // An openedState of -1 disables filtering; otherwise every positive state counts
                // as 1, so with filter 1 the states 0, 2, 1 keep the 2 and the 1 and drop the 0.
                if(fragment.openedState != -1 && noteBooks != null){
                    int j = 0;
                    // Walking from the end lets remove(i) run without shifting the indices still
                    // to be visited.
                    for(int i = noteBooks.size() - 1; i >= j; i --){
                        NoteBook noteBook = noteBooks.get(i);
                        int openedState = noteBook.getOpenedState();
                        if(openedState > 0){
                            openedState = 1;
                        }
                        if(openedState != fragment.openedState){
                            noteBooks.remove(i);
                        }
                    }
                }
                // Notes without a notebook are listed only for a filter of 0 or below, including
                // -1; a positive filter shows notebooks alone.
                if(fragment.openedState <= 0){
                    notes = fragment.noteManager.getNotesWithoutNotebook();
                } else {
                    notes = new ArrayList<>();
                }
            }
        }
        List<Parcelable> result = new ArrayList<>();
        if (noteBooks != null) {
            result.addAll(noteBooks);
        }
        // Inside a folder with notes, the notes go to pendingNotes instead of the result, which
        // sends showNotes down its merge path.
        if (fragment.noteBook != null && notes != null && !notes.isEmpty()) {
            fragment.pendingNotes.clear();
            if (notes != null) {
                fragment.pendingNotes.addAll(notes);
            }
        } else if (notes != null) {
            result.addAll(notes);
        }
        return result;
    }

    @Override
    protected List<Parcelable> doInBackground(Void[] params) {
        return loadNotes(params);
    }

    @Override
    protected void onPostExecute(List<Parcelable> result) {

        showNotes(result);
    }

    protected void showNotes(List<Parcelable> result) {
        // A destroyed activity or a cancelled task skips all view updates.
        if(CommonUtils2.isActivityDestroyed(fragment.activity) || isCancelled()) {
            return;
        }
        if(fragment.listView.isRefreshing()){
            fragment.listView.onRefreshComplete();
        }
        fragment.listView.setHasMoreData(false);
        // One second later the list view is told that loading completed.
        fragment.handler.postDelayed(new NoteRefreshRunnable(this), 1000);

        // With nothing staged, the result replaces items wholesale; otherwise the fragment merges
        // the notebooks and then loads shared notes.
        if (fragment.pendingNotes == null || fragment.pendingNotes.isEmpty() ) {
            fragment.items.clear();
            fragment.items.addAll(result);
            fragment.loadingView.setVisibility(View.GONE);
            fragment.updateEmptyView();
        } else {
            fragment.replaceNoteBooks(result);
            fragment.loadShareNotes();
        }
        fragment.commitChanges();
        // The search bar is visible only while items is non-empty.
        if (!fragment.items.isEmpty()) {
            fragment.searchContainer.setVisibility(View.VISIBLE);
        } else {
            fragment.searchContainer.setVisibility(View.GONE);
        }
        fragment.adapter.notifyDataSetChanged();
        if (fragment.choiceMode && !fragment.items.isEmpty()) {
            fragment.titleBar.selectAllView.setVisibility(View.VISIBLE);
        }
    }
}
