/*
 * Moves the activity's selected notes and notebooks into the target notebook on a background
 * thread, with the loading view shown first on the UI thread. Notes get the target's cid as their
 * notebook cid, and notebooks get it as their parent cid; each object is written back through its
 * DAO. When the target cid is non-empty, moved notebooks also take on its sharing settings. After
 * the writes, the UI thread refreshes the note cache, starts a sync, returns RESULT_OK and closes
 * the activity.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteSyncManager;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.gartetor.util.StringUtils3;

class MoveFolderTask extends AsyncTask<Void, Void, Void> {
    final MoveFolderActivity activity;
    final NoteBook book;

    MoveFolderTask(MoveFolderActivity activity, NoteBook book) {
        super();
        this.activity = activity;
        this.book = book;
    }

    @Override
    protected void onPreExecute() {
        activity.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (activity.selectedNotes != null && !activity.selectedNotes.isEmpty()) {
            for (int i = 0; i < activity.selectedNotes.size(); i++) {
                Note note = activity.selectedNotes.get(i);
                note.setNotebookCid(book.getCid());
                activity.noteDao.updateNote(note, false);
            }
        }
        if (activity.selectedNoteBooks != null) {
            for (int i = 0; i < activity.selectedNoteBooks.size(); i++) {
                NoteBook nb = activity.selectedNoteBooks.get(i);
                nb.setPcid(book.getCid());
                //移动的文件夹继承目标文件夹的公开设置
                if(!StringUtils3.isEmpty(book.getCid())){
                    nb.setOpenedState(book.getOpenedState());
                    nb.setFriendsGroupIds(book.getFriendsGroupIds());
                    nb.setCircleGroupIds(book.getCircleGroupIds());
                    nb.setIntroduce(book.getIntroduce());
                }
                activity.noteBookDao.updateNoteBook(nb);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs only after every DAO write in doInBackground, so the cache refresh and the sync
        // both see the moved notes.
        NoteCacheManager.getInstance(activity).refresh();
        NoteSyncManager.getInstance(activity).syncNow();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
