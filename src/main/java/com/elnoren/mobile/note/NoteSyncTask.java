package com.elnoren.mobile.note;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.model.NoteIdHolder;
import com.elnoren.mobile.note.model.SyncFinishEvent;
import com.elnoren.mobile.note.sync.NoteUploadTask;
import com.elnoren.mobile.note.sync.NotebookSyncTask;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.to.TData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One sync run of the signed-in user's notes: the notebooks both ways, then every note with a
 * local change (new, edited or deleted) up to the server, one after another. Posts NoteIdHolder
 * (its start time) when it starts and SyncFinishEvent when it ends.
 */
class NoteSyncTask extends AsyncTask<String, Void, Boolean> {
    private final Context context;

    NoteSyncTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        EventBus.getDefault().post(new NoteIdHolder(System.currentTimeMillis()));
    }

    @Override
    protected Boolean doInBackground(String... params) {
        SessionManager session = SessionManager.getInstance(context);
        if (TextUtils.isEmpty(session.getCurrentUid()) || session.isGuest()) {
            return false;
        }
        boolean success = true;
        try {
            String notebooks = new NotebookSyncTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            success = "true".equals(notebooks);
            List<Note> notes = NoteDao.getInstance(context).getUnsyncedNotes();
            for (Note note : notes) {
                TData<String> result = new NoteUploadTask(context).executeOnExecutor(MyAsyncTask.THREAD_POOL_EXECUTOR, note.getCid()).get();
                // A null result means the note was not sent (it is open in the editor).
                if (result != null && result.getResult() != 1) {
                    success = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        EventBus.getDefault().post(new SyncFinishEvent(success));
    }
}
