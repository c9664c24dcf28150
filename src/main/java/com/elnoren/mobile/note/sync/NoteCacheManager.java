package com.elnoren.mobile.note.sync;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.model.NoteCommitFinishEvent;
import com.elnoren.mobile.note.model.NotePlaceholder;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 笔记同步管理器
 */
public class NoteCacheManager extends ContextHolder {
    private static NoteCacheManager instance;
    private NoteBookDao noteBookDao;
    private NoteDao noteDao;
    /** The screens waiting for a note's upload to end, by the note's cid. */
    private final Map<String, TaskCallback> publishCallbacks = new HashMap<>();

    private static Executor executor = ThreadPools.defaultExecutor();

    private NoteCacheManager(Context context) {
        super(context);
        noteBookDao = NoteBookDao.getInstance(context);
        noteDao = NoteDao.getInstance(context);
    }

    public static NoteCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoteCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Filters all notebooks by a case-sensitive substring of the name, dropping unnamed ones; the
     * loop runs backwards so removals keep indexes valid.
     */
    public List<NoteBook> searchNoteBooks(String query) {
        List<NoteBook> result = noteBookDao.listSubNoteBooks((String) null);
        if (result == null) {
            return null;
        } else {
            for (int i = result.size() - 1; i >= 0; i--) {
                NoteBook notebook = result.get(i);
                if (TextUtils.isEmpty(notebook.getName())
                        || !notebook.getName().contains(query)) {
                    result.remove(i);
                }
            }
            return result;
        }
    }

    /**
     * A note matches when its title or its plain-text content contains the query; content is only
     * parsed when the title fails.
     */
    public List<Note> searchNotes(String query) {
        List<Note> result = noteDao.searchNotes(query);
        if (result == null) {
            return null;
        } else {
            for (int i = result.size() - 1; i >= 0; i--) {
                Note note = result.get(i);
                if (TextUtils.isEmpty(note.getTitle()) || !note.getTitle().contains(query)) {
                    ContentItems items = new ContentItems(context);
                    items.setContentText(note.getContent());
                    String contentText = items.getTxtContentText();
                    if (TextUtils.isEmpty(contentText) || !contentText.contains(query)) {
                        result.remove(i);
                    }
                }
            }
            return result;
        }
    }

    public void syncNotebooks() {
        NotebookSyncTask task = new NotebookSyncTask(context);
        task.executeOnExecutor(executor);
    }

    public void syncNote(String cid, TaskCallback callback) {
        NoteUploadTask task = new NoteUploadTask(context);
        task.setListener(new EventPostingCallback(this, callback));
        // This runs on the task's default executor, unlike syncNotebooks, which uses the shared
        // pool.
        task.execute(new String[]{cid});
    }

    /**
     * Results pass through unchanged; unlike syncNote, no event is posted.
     */
    public void syncNoteBook(String cid, TaskCallback callback) {
        NotebookPushTask task = new NotebookPushTask(context);
        task.setListener(new ForwardingCallback(this, callback));
        task.execute(new String[]{cid});
    }

    /**
     * The notebooks under the notebook parentCid (the root ones for an empty cid).
     */
    public List<NoteBook> getNoteBooks(String parentCid) {
        return noteBookDao.listSubNoteBooks(parentCid);
    }

    /**
     * The notes of the notebook notebookCid (those of no notebook for an empty cid).
     */
    public List<Note> getNotes(String notebookCid) {
        return noteDao.getNotesByNotebook(notebookCid);
    }

    /**
     * Tells the note lists that the stored notes changed, so that they load them again.
     */
    public void invalidate() {
        EventBus.getDefault().post(new NotePlaceholder());
    }

    public void reload() {
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Starts the note sync of the signed-in user: one run now, then one every ten minutes.
     */
    public void start() {
        com.elnoren.mobile.note.NoteSyncManager syncManager = com.elnoren.mobile.note.NoteSyncManager.getInstance(context);
        syncManager.syncNow();
        syncManager.setAutoSync(true);
    }

    /**
     * Publishes the saved note cid: uploads it, and the callback is told the outcome (a TData).
     */
    public void setPublishCallback(String cid, TaskCallback callback) {
        synchronized (publishCallbacks) {
            publishCallbacks.put(cid, callback);
        }
        commitNote(cid, null);
    }

    /**
     * Uploads the note cid; when the upload ends, NoteCommitFinishEvent is posted and the note's
     * publish callback, then the given one, are told the outcome.
     */
    public void commitNote(String cid, TaskCallback callback) {
        syncNote(cid, new CommitCallback(cid, callback));
    }

    public void commitNoteBook(String cid, TaskCallback callback) {
        syncNoteBook(cid, callback);
    }

    /**
     * Sends the note's pending local change (an edit or a deletion) to the server.
     */
    public void clearNoteCache(String cid, TaskCallback callback) {
        syncNote(cid, callback);
    }

    final class CommitCallback implements TaskCallback {
        final String cid;
        final TaskCallback delegate;

        CommitCallback(String cid, TaskCallback delegate) {
            this.cid = cid;
            this.delegate = delegate;
        }

        @Override
        public void onPostExecute(Object data) {
            TData result = (TData) data;
            boolean success = result != null && result.getResult() == 1;
            EventBus.getDefault().post(new NoteCommitFinishEvent(cid, success, result == null ? null : result.getErrorMsg()));
            TaskCallback publishCallback;
            synchronized (publishCallbacks) {
                publishCallback = publishCallbacks.remove(cid);
            }
            if (publishCallback != null) {
                publishCallback.onPostExecute(data);
            }
            if (delegate != null) {
                delegate.onPostExecute(data);
            }
        }
    }
}
