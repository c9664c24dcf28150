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
import com.gartetor.task.TaskCallback;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * <p/>
 * 笔记同步管理器
 */
public class NoteSyncManager extends ContextHolder {
    private static NoteSyncManager instance;
    private NoteBookDao noteBookDao;
    private NoteDao noteDao;

    private static Executor executor = ThreadPools.defaultExecutor();

    private NoteSyncManager(Context context) {
        super(context);
        noteBookDao = NoteBookDao.getInstance(context);
        noteDao = NoteDao.getInstance(context);
    }

    public static NoteSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoteSyncManager(context.getApplicationContext());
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

    public void uploadNote(String cid, TaskCallback callback) {
        NoteUploadTask task = new NoteUploadTask(context);
        task.setListener(new EventPostingCallback(this, callback));
        // This runs on the task's default executor, unlike syncNotebooks, which uses the shared
        // pool.
        task.execute(new String[]{cid});
    }

    /**
     * Results pass through unchanged; unlike uploadNote, no event is posted.
     */
    public void pushNotebook(String cid, TaskCallback callback) {
        NotebookPushTask task = new NotebookPushTask(context);
        task.setListener(new ForwardingCallback(this, callback));
        task.execute(new String[]{cid});
    }
}
