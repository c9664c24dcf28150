/*
 * Reads and writes notes in the SQLite table "note2" for the user of the current session and keeps
 * an audit copy of each write in "note_his". Notes arrive through saveNote or upsertNote, which
 * choose between an update and an insert by local id; server data arrives through
 * saveNoteIfLoggedIn, or through saveNotes, which writes a batch in one transaction together with
 * its images through NoteImageDao. Each write sets the integer edit_status column, and most
 * queries leave out status 5 and often status 2, which is the value markDeleted writes. Single-row
 * writes lock on the singleton so that the read-compare-write steps of one call do not interleave
 * with those of another call.
 */
package com.elnoren.mobile.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.AppLogger;
import com.elnoren.mobile.database.BaseCacheDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.NoteSorter;
import com.gartetor.cache.CachePaths;
import com.gartetor.common.JsonParser;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class NoteDao extends BaseCacheDao {

    /**
     * noteMapper keeps the attachment only as raw text, while attachmentMapper also parses it into
     * attachment objects; getNoteByCid is the one caller that uses attachmentMapper.
     */
    public static final RowMapper<Note> noteMapper = new NoteMapper();
    public static final RowMapper<Note> attachmentMapper = new NoteAttachmentMapper();
    private static NoteDao instance;
    private Context context;
    private NoteSorter noteHelper;
    private NoteImageDao imageDao;

    private NoteDao(Context ctx) {
        super(ctx);
        context = ctx;
        noteHelper = new NoteSorter(context);
        imageDao = NoteImageDao.getInstance(context);
    }

    /**
     * A single instance is built from the application context, so holding it does not keep an
     * activity alive.
     */
    public synchronized static NoteDao getInstance(Context context) {
        if (instance == null) {
            instance = new NoteDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns every status for the current user, with the most recently updated note first.
     */
    public List<Note> getAllNotes() {
        Cursor cursor = dbHelper.getReadableDb().query(getTableName(), null, "user_id =?",
                new String[]{SessionManager.getInstance(context).getCurrentUid()}, null, null, "update_time desc");
        return query(cursor, noteMapper);
    }

    /**
     * Counts the current user's rows, leaving out only those with edit_status 5.
     */
    public int countNotes() {
        Cursor cursor = dbHelper.getReadableDb().rawQuery(
                "select count(1) from " + getTableName() + " where user_id =? and edit_status != ?",
                new String[]{SessionManager.getInstance(context).getCurrentUid(), "5"});
        int result = 0;
        if (cursor != null && cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Leaves out statuses 2 and 5 and keeps the SQL order of newest update first.
     */
    public List<Note> getPendingNotes() {
        Cursor cursor = dbHelper.getReadableDb().query(
                getTableName(),
                null,
                "user_id =? and edit_status != ? and edit_status != ?",
                new String[]{SessionManager.getInstance(context).getCurrentUid(),
                        "2", "5"}, null, null,
                "update_time desc");
        return query(cursor, noteMapper);
    }

    /**
     * A notebook id that is either null or an empty string both count as having no notebook.
     */
    public List<Note> getNotesWithoutNotebook() {
        Cursor cursor = dbHelper
                .getReadableDb()
                .query(
                        getTableName(),
                        null,
                        "(notebook_local_id is null or notebook_local_id='' )and edit_status != ? and edit_status != ? and user_id =?",
                        new String[]{"2",
                                "5", SessionManager.getInstance(context).getCurrentUid()},
                        null, null, "update_time desc");
        List<Note> notes = query(cursor, noteMapper);
        // This re-sorts by the natural ordering of Note, so the SQL order only decides the order
        // of ties.
        Collections.sort(notes);
        return notes;
    }

    /**
     * An empty or null notebookCid is sent to getNotesWithoutNotebook; any other value matches
     * that notebook's notes whose status is neither 2 nor 5.
     */
    public List<Note> getNotesByNotebook(String notebookCid) {
        List<Note> result = null;
        if (TextUtils.isEmpty(notebookCid)) {
            result = getNotesWithoutNotebook();
        } else {
            Cursor cursor = dbHelper.getReadableDb().query(getTableName(), null, "notebook_local_id =?  and edit_status != ? and "
                            + "edit_status != ?",
                    new String[]{notebookCid, "2", "5"}, null,
                    null, "update_time desc");
            result = query(cursor, noteMapper);
            Collections.sort(result);
        }
        return result;
    }

    /**
     * Matches only the exact status, for rows of any user, and then sorts by the ordering of Note.
     */
    public List<Note> getNotesByStatus(int status) {
        Cursor cursor = dbHelper.getReadableDb().query(getTableName(), null, "edit_status = ?", new String[]{"" + status}, null,
                null, "update_time desc");
        List<Note> result = query(cursor, noteMapper);
        Collections.sort(result);
        return result;
    }

    /**
     * 未同步的笔记
     */
    public List<Note> getUnsyncedNotes() {
        // Leaves out statuses 0 and 5, which are the status that server writes set and the status
        // that is excluded everywhere.
        Cursor cursor = dbHelper.getReadableDb().query(getTableName(), null,
                "edit_status != ? and edit_status != ? and user_id =?",
                new String[]{"0", "5", SessionManager.getInstance(context).getCurrentUid()}, null,
                null, "update_time desc");
        List<Note> result = query(cursor, noteMapper);
        Collections.sort(result);
        return result;
    }

    public List<Note> getNotesByLocalIds(List<String> ids) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        StringBuilder stringBuilder = new StringBuilder();
        // Each id is quoted and escaped as an SQL literal, so the ids ["a", "b'c"] become
        // 'a','b''c' inside the IN list.
        for (int i = 0; i < ids.size(); i++) {
            // 转义后作为字符串字面量拼接
            stringBuilder.append(DatabaseUtils.sqlEscapeString(String.valueOf(ids.get(i))));
            if (i < ids.size() - 1) {
                stringBuilder.append(",");
            }
        }
        Cursor cursor = db.query(getTableName(), null,
                "local_id in (" + stringBuilder.toString() + ") and user_id =?",
                new String[]{SessionManager.getInstance(context).getCurrentUid()}, null, null, "update_time desc");
        return query(cursor, noteMapper);
    }

    public List<Note> searchNotes(String keyword) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        // The keyword is wrapped in % for a substring match in either the title or the content,
        // and any % or _ the user types also acts as a LIKE wildcard.
        Cursor cursor = db.query(getTableName(), null,
                "(title like ? or content like ? ) and edit_status != ? and edit_status != ? and user_id =?",
                new String[]{"%" + keyword + "%", "%" + keyword + "%", "2",
                        "5", SessionManager.getInstance(context).getCurrentUid()}, null, null,
                "update_time desc");
        return query(cursor, noteMapper);
    }

    public Note getNoteByCid(String cid) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        String uid = SessionManager.getInstance(context).getCurrentUid();
        // A null uid is replaced by "" so that the bind argument is not null; this matches rows
        // with an empty user_id, the same rows that fixUserId reassigns.
        if (uid == null) {
            uid = "";
        }
        Cursor cursor = db.query(getTableName(), null, getCidWhereClause() + "and user_id =?",
                new String[]{cid, uid}, null, null, null);
        return get(cursor, attachmentMapper);
    }

    /**
     * Marks the stored copy of a note (found by the info's cid) deleted, as markDeleted does.
     */
    public boolean markInfoDeleted(NoteInfo noteInfo) {
        Note note = getNoteByCid(noteInfo.getCid());
        return note != null && markDeleted(note);
    }

    public boolean markDeleted(Note note) {
        // This changes the caller's Note object in place and writes only the edit_status column.
        note.setEditStatus(2);
        return updateEditStatus(note);
    }

    public boolean deleteNote(Note note) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getReadableDb();
            // Removes the row outright by local id, whoever the owner is, with no entry written to
            // history.
            return db.delete(getTableName(), getCidWhereClause(), new String[]{note.getCid()}) > 0;
        }
    }

    public void reset() {
    }

    public boolean updateNote(Note note, boolean syncFromServer) {
        return updateNoteWithThread(note, syncFromServer, null);
    }

    public boolean updateNoteWithThread(Note note, boolean syncFromServer, String threadInfo) {
        synchronized (this) {
            // The stored row is read inside the lock and compared with the incoming note before
            // anything is written.
            Note oldNote = getNoteByCid(note.getCid());
            if (oldNote == null) {
                return false;
            }
            // An unchanged note is skipped unless the stored status is 5 and the new status is
            // not: with old 5, new 0 and equal content the write goes ahead, while with old 0, new
            // 0 and equal content it returns false.
            if ((note.getEditStatus() == 5 || oldNote.getEditStatus() != 5)
                    && note.equals(oldNote)) {
                return false;
            }
            SQLiteDatabase db = dbHelper.getWritableDb();
            // Only status 0 is converted, to 1 for a server sync or to 4 for a local edit; every
            // other status is written as given.
            if (note.getEditStatus() == 0) {
                if (syncFromServer) {
                    note.setEditStatus(1);
                } else {
                    note.setEditStatus(4);
                }
            }
            note.setUpdateTime(System.currentTimeMillis());
            // ---log---
            Note delNote = new Note();
            delNote.setCid(note.getCid());
            delNote.setVersion(note.getVersion());
            delNote.setEditStatus(note.getEditStatus());
            delNote.setNotebookCid(note.getNotebookCid());
            delNote.setCreateTime(note.getCreateTime());
            delNote.setUpdateTime(note.getUpdateTime());
            AppLogger.getInstance().log(new Throwable("updateNote:note:"+ JsonParser.getInstance().toJson(delNote)));
            // ---end---
            ContentValues cv = buildFullValues(note, false, syncFromServer);
            // 保存到笔记历史
            insertHistory(db, note, threadInfo);
            // The update uses buildFullValues(note, false, syncFromServer), so content, title and
            // attachment are written only when syncFromServer is true, and version_code is never
            // written here; the history row is inserted first, so it is recorded even if this
            // update matches no row.
            return db.update(getTableName(), cv, getCidWhereClause(), new String[]{note.getCid()}) > 0;
        }
    }

    /**
     * 强制更新笔记内容
     */
    private boolean forceUpdateNote(Note note) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDb();
            // A forced update stores status 0, and buildValues(note, true) also writes content,
            // title, the raw attachment text when it is present, and version_code.
            note.setEditStatus(0);
            ContentValues cv = buildValues(note, true);
            // 保存到笔记历史
            insertHistory(db, note, null);
            return db.update(getTableName(), cv, getCidWhereClause(), new String[]{note.getCid()}) > 0;
        }
    }

    private boolean updateWithDatabase(Note note, SQLiteDatabase database) {
        if (database == null) {
            return false;
        }
        // This builds the same values as forceUpdateNote but has no lock and no history row,
        // because it runs inside the caller's transaction on the given database.
        note.setEditStatus(0);
        ContentValues cv = buildValues(note, true);
        return database.update(getTableName(), cv, getCidWhereClause(),
                new String[]{note.getCid()}) > 0;
    }

    /**
     * Writes only edit_status and leaves every other column unchanged.
     */
    public boolean updateEditStatus(Note note) {
        synchronized (this) {
            // ---log---
            Note delNote = new Note();
            delNote.setCid(note.getCid());
            delNote.setVersion(note.getVersion());
            delNote.setEditStatus(note.getEditStatus());
            delNote.setNotebookCid(note.getNotebookCid());
            delNote.setCreateTime(note.getCreateTime());
            delNote.setUpdateTime(note.getUpdateTime());
            AppLogger.getInstance().log(new Throwable("updateEditStatus:note:"+ JsonParser.getInstance().toJson(delNote)));
            // ---end---
            return dbHelper.getWritableDb().update(getTableName(), buildStatusValues(note), getCidWhereClause(),
                    new String[]{note.getCid()}) > 0;
        }
    }

    private boolean insertNote(Note note, String threadInfo) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDb();
            // A note with no local id is given a random UUID before the insert, and the Note
            // object passed in is updated to carry it.
            if (TextUtils.isEmpty(note.getCid())) {
                note.setCid(UUID.randomUUID().toString());
            }
            if (note.getCreateTime() <= 0) {
                note.setCreateTime(System.currentTimeMillis());
            }
            note.setUpdateTime(System.currentTimeMillis());
            // Status 5 is kept; every other status is stored as 3.
            if (note.getEditStatus() != 5) {
                note.setEditStatus(3);
            }
            // buildValues(note, false) writes content and the attachment objects as JSON, but not
            // version_code.
            ContentValues cv = buildValues(note, false);
            // 保存到笔记历史
            insertHistory(db, note, threadInfo);
            return db.insert(getTableName(), null, cv) > 0;
        }
    }

    /**
     * 插入笔记，编辑状态设为0
     */
    private boolean insertSynced(Note note) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDb();
            if (note.getCreateTime() <= 0) {
                note.setCreateTime(System.currentTimeMillis());
            }
            // Server copies are inserted with status 0, and buildValues(note, true) stores
            // version_code and the raw attachment text.
            note.setEditStatus(0);
            ContentValues cv = buildValues(note, true);
            // 保存到笔记历史
            insertHistory(db, note, null);
            return db.insert(getTableName(), null, cv) > 0;
        }
    }

    private boolean insertWithDatabase(Note note, SQLiteDatabase database) {
        if (database == null) {
            return false;
        }
        if (note.getCreateTime() <= 0) {
            note.setCreateTime(System.currentTimeMillis());
        }
        note.setEditStatus(0);
        ContentValues cv = buildValues(note, true);
        return database.insert(getTableName(), null, cv) > 0;
    }

    /**
     * 保存笔记，根据Cid判断是否已存在来决定更新还是插入
     */
    public boolean saveNote(Note note) {
        return upsertNote(note, null);
    }

    public boolean upsertNote(Note note, String threadInfo) {
        // The existence check and the write each take the lock on their own, and an update made
        // here always counts as a server sync, so a note whose status is 0 becomes status 1.
        return isNoteExists(note.getCid()) ?
                updateNoteWithThread(note, true, threadInfo) :
                insertNote(note, threadInfo);
    }

    public boolean saveNoteIfLoggedIn(Note note) {
        // Guests never write anything and always get false; for logged-in users this upserts with
        // status 0 and keeps the server's version.
        boolean result = SessionManager.getInstance(context).isGuest() ?
                false : (isNoteExists(note.getCid()) ?
                        forceUpdateNote(note) :
                        insertSynced(note));
        return result;
    }

    /**
     * 批量保存笔记
     */
    public boolean saveNotes(List<Note> notes) {
        boolean result = false;
        if (!SessionManager.getInstance(context).isGuest()) {
            SQLiteDatabase db = dbHelper.getWritableDb();
            // Every note and its images are written in this one transaction, without the per-call
            // lock or history rows.
            db.beginTransaction();
            result = true;
            for (Note n : notes) {
                // Once any write returns false, the && short-circuits, so the remaining notes and
                // images are skipped; the transaction is still marked successful, so the writes
                // made before that point are kept.
                result = isNoteExistsIn(n.getCid(), db) ?
                        result && updateWithDatabase(n, db) :
                        result && insertWithDatabase(n, db);
                result = result && saveImages(n, db);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        return result;
    }

    public boolean saveImages(Note note, SQLiteDatabase database) {
        if (database == null) {
            return false;
        }
        if (note == null) {
            return true;
        }

        List<NoteImage> imgs = note.getImgs();
        if (imgs != null) {
            boolean result = true;
            for (NoteImage n : imgs) {
                result = result && saveImage(n, database);
            }
            return result;
        }
        return true;
    }

    private boolean saveImage(NoteImage image, SQLiteDatabase database) {
        boolean result = true;
        // An image with no code cannot be matched to a stored row, so it is skipped and counts as
        // a success.
        if (image == null || TextUtils.isEmpty(image.getCode())) {
            return true;
        }
        NoteImage old = imageDao.getNoteImageInDb(image.getCode(), database);
        if (old != null) {
            // An existing image is rewritten only when its URL has changed, and it keeps its old
            // local path; when the URL is the same nothing is written.
            if (!image.getImgUrl().equals(old.getImgUrl())) {
                image.setLocalPath(old.getLocalPath());
                result = imageDao.saveNoteImageInDb(image, database);
            }
        } else {
            // A new image's local path is derived from its URL through CachePaths.
            image.setLocalPath(CachePaths.getImagePath(image.getImgUrl()));
            result = imageDao.saveNoteImageInDb(image, database);
        }
        return result;
    }

    public void fixUserId() {
        String uid = SessionManager.getInstance(context).getCurrentUid();
        if (!TextUtils.isEmpty(uid)) {
            // Assigns every row whose user_id is an empty string to the current user, for example
            // notes saved while no uid was known; it does nothing when there is no current uid.
            String sql = "update " + getTableName() + " set user_id=? where user_id=?";
            dbHelper.getWritableDb().execSQL(sql, new String[]{uid, ""});
        }
    }

    private ContentValues buildValues(Note note, boolean syncFromServer) {
        // Always passes forceUpdate as true, so content, title and attachment are written;
        // syncFromServer then decides the attachment source and whether version_code is written.
        return buildFullValues(note, syncFromServer, true);
    }

    private ContentValues buildFullValues(Note note, boolean syncFromServer, boolean forceUpdate) {
        ContentValues cv = new ContentValues();
        cv.put("notebook_local_id", note.getNotebookCid());
        // When forceUpdate is false, content, title and attachment are left out, so an update
        // keeps the values already stored.
        if (forceUpdate) {
            cv.put("content", note.getContent());
            cv.put("title", note.getTitle());
            // The raw attachment text is stored only for server data with a non-empty value;
            // otherwise the parsed attachment objects are turned back into JSON, and a null result
            // is stored as "".
            if (syncFromServer && !TextUtils.isEmpty(note.getAttachments())) {
                cv.put("attachment", note.getAttachments());
            } else {
                String attachment = JsonParser.getInstance().toJson(note.getAttachment());
                if (null == attachment) {
                    attachment = "";
                }
                cv.put("attachment", attachment);
            }
        }
        cv.put("local_id", note.getCid());
        cv.put("edit_status", note.getEditStatus());
        cv.put("stick", note.getTop());
        cv.put("type", note.getType());

        // user_id is always taken from the current session, not from the note.
        cv.put("user_id", SessionManager.getInstance(context).getCurrentUid());
        cv.put("create_time", note.getCreateTime());
        cv.put("update_time", note.getUpdateTime());
        cv.put("sort", String.valueOf(note.getSort()));
        // version_code is written only for server data, so local writes keep the version that is
        // already stored.
        if (syncFromServer) {
            cv.put("version_code", note.getVersion());
        }
        return cv;
    }

    private ContentValues buildStatusValues(Note note) {
        ContentValues cv = new ContentValues();
        cv.put("edit_status", note.getEditStatus());
        return cv;
    }

    public boolean isNoteExists(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getReadableDb();
        Cursor cursor = db.query(getTableName(), null, getCidWhereClause(), new String[]{cid}, null, null, null);
        // An empty or null cid always counts as not existing, so upsertNote inserts it and
        // insertNote gives it a new UUID.
        return exist(cursor);
    }

    public boolean isNoteExistsIn(String cid, SQLiteDatabase database) {
        // This works like isNoteExists but runs the query on the database passed in, so it sees
        // rows written earlier in the same transaction.
        if (!TextUtils.isEmpty(cid)) {
            Cursor cursor = database.query(getTableName(), null, getCidWhereClause(), new String[]{cid}, null, null,
                    null);
            return exist(cursor);
        }
        return false;
    }

    private String getTableName() {
        return "note2";
    }

    private String getCidWhereClause() {
        return "local_id = ?";
    }

    /**
     * 在note2的基础上，添加note_his保存笔记修改历史记录
     */
    private boolean insertHistory(SQLiteDatabase db, Note note, String threadInfo) {
        // 删除5天前的数据
        cleanHistory(db);
        // The history row holds the full content, with version_code set explicitly because
        // buildValues(note, false) leaves it out.
        ContentValues cv = buildValues(note, false);
        cv.put("version_code", note.getVersion());
        cv.put("update_time", System.currentTimeMillis());
        // threadInfo may be null, and it is then stored as SQL NULL.
        cv.put("thread_info", threadInfo);
        return db.insert("note_his", null, cv) > 0;
    }

    private void cleanHistory(SQLiteDatabase db) {
        // On an empty table min() returns NULL, which getLong reads as 0, so the cleanup is
        // skipped.
        Cursor cursor = db.rawQuery("select min(update_time) from note_his", null);
        long minTime = 0;
        if (cursor.moveToNext()) {
            minTime = cursor.getLong(0);
        }
        cursor.close();
        // 最久的一条记录超过6天前才执行删除
        long day6 = 6 * 24 * 60 * 60 * 1000;
        long day5 = 5 * 24 * 60 * 60 * 1000;
        // The purge runs only once the oldest row is more than 6 days old, and it then removes
        // rows older than 5 days; with the oldest row 7 days old, the rows from 5 to 7 days old
        // are deleted, while with the oldest 5.5 days old nothing is deleted.
        if (minTime > 0 && minTime < System.currentTimeMillis() - day6) {
            db.delete("note_his", "update_time<" + (System.currentTimeMillis() - day5), null );
        }
    }
}
