/*
 * Keeps notebooks for the signed-in user in the note_book2 table, where each row points to its
 * parent through p_cid and rows with a null or empty p_cid form the root level. Most reads filter
 * by the session's user id and hide rows whose edit_status is 2, the value removal writes. Local
 * writes stamp edit_status 1 for updates and 3 for inserts, while the save path for incoming data
 * writes 0. Note counts come from the note2 table and are summed up the folder tree by recursive
 * calls. Removal and opened-state changes walk down the tree the same way, inside one transaction
 * that commits only when the notebook's own row changed.
 */
package com.elnoren.mobile.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.AppLogger;
import com.elnoren.mobile.database.BaseCacheDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteSorter;
import com.gartetor.common.JsonHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 笔记簿
 *
 */
public class NoteBookDao extends BaseCacheDao {
    /**
     * Process-wide single instance, created lazily by getInstance under the class lock.
     */
    private static NoteBookDao instance;
    /**
     * Shared mapper that turns note_book2 rows into NoteBook objects; it is public, so code
     * outside this class can map cursors of this table with it.
     */
    public static final RowMapper<NoteBook> rowMapper = new NoteBookRowMapper();
    /**
     * Application context, used for every lookup of the session's current user id.
     */
    private Context context;
    /**
     * Supplies the smallest sort value under a parent when insertNoteBook places a new notebook.
     */
    private NoteSorter sortCalculator;

    private NoteBookDao(Context context) {
        super(context);
        // Keeping the application context means the singleton holds no reference to an activity.
        this.context = context.getApplicationContext();
        this.sortCalculator = new NoteSorter(this.context);
    }

    /**
     * Synchronized so two threads cannot each build an instance; only the context from the first
     * call is kept, and later contexts are ignored.
     */
    public synchronized static NoteBookDao getInstance(Context context) {
        if (instance == null) {
            instance = new NoteBookDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns every notebook row of the current user at any level, including rows with edit_status
     * 2, newest update first.
     */
    public List<NoteBook> listAllNoteBooks() {
        List<NoteBook> noteBooks = null;
        SQLiteDatabase db = dbHelper.openReadable();

        Cursor c = db.query(getTableName(), null, String.format("%s=?", "user_id"),
                new String[]{SessionManager.getInstance(context).getCurrentUid()}, null, null, "update_time desc");
        noteBooks = query(c, rowMapper);
        return noteBooks;
    }


    /**
     * Root notebooks of the current user that are not marked removed, newest update first.
     */
    public List<NoteBook> listActiveNoteBooks() {
        return listNoteBooks(false);
    }

    /**
     * Both branches return only root rows (p_cid null or empty) of the current user, newest first;
     * forStickTop true keeps rows with edit_status 2, false leaves them out.
     */
    public List<NoteBook> listNoteBooks(boolean forStickTop) {
        List<NoteBook> noteBooks = null;
        SQLiteDatabase db = dbHelper.openReadable();
        Cursor c;
        if (forStickTop) {
            c = db.query(getTableName(), null,
                    String.format("%s=? and (%s is null or %s=?)", "user_id", "p_cid", "p_cid"),
                    new String[]{SessionManager.getInstance(context).getCurrentUid(), ""}, null, null, "update_time desc");
        } else {
            c = db.query(getTableName(), null,
                    String.format("%s=? and %s!=? and (%s is null or %s=?)", "user_id", "edit_status", "p_cid", "p_cid"),
                    new String[]{SessionManager.getInstance(context).getCurrentUid(), "2", ""},
                    null, null, "update_time desc");
        }
        noteBooks = query(c, rowMapper);
        return noteBooks;
    }

    /**
     * Root notebooks with numCount filled in as the note total of each whole subtree.
     */
    public List<NoteBook> listRootNoteBooks() {
        return listSubNoteBooks(null);
    }

    /**
     * Sums numCount over root notebooks whose opened state is nonzero. Because numCount already
     * includes descendants, a root with 3 own notes and one child holding 2 adds 5. A root with
     * opened state 0 adds nothing, whatever its children's states are.
     */
    public int countOpenedNotes() {
        int count = 0;
        List<NoteBook> noteBooks = listRootNoteBooks();
        if (noteBooks != null && !noteBooks.isEmpty()) {
            for (NoteBook noteBook : noteBooks) {
                if (noteBook.getOpenedState() != 0) {
                    count += noteBook.getNumCount();
                }
            }
        }
        return count;
    }

    /**
     * Counts notes in note2 that belong to the given notebook and the current user, leaving out
     * edit_status 2 and 4. Only the notebook's direct notes are counted, not notes in its
     * sub-notebooks.
     */
    public int countNotes(String nodeBookId) {
        int count = 0;
        SQLiteDatabase db = dbHelper.openReadable();
        Cursor c = db.rawQuery(
                String.format("select count(1),max(%s) from %s where %s = ? and %s != ? and %s != ? and %s = ?",
                        "update_time", "note2", "notebook_local_id", "edit_status", "edit_status", "user_id"),
                new String[]{nodeBookId, "2", "4", SessionManager.getInstance(context).getCurrentUid()});
        // An aggregate query yields one row, so count(1) is read from column 0; count stays 0 only
        // if no row comes back.
        if (c.moveToNext()) {
            count = c.getInt(0);
        }
        c.close();
        return count;
    }

    /**
     * Recursion goes as deep as the folder tree below pCid, and each notebook costs one query for
     * its notes and one for its children. A notebook with 4 own notes and children totalling 2 and
     * 1 gets numCount 7. A null or empty pCid starts from the active roots.
     */
    public List<NoteBook> listSubNoteBooks(String pCid) {
        List<NoteBook> noteBooks = listNoteBooksByParent(pCid);
        if (noteBooks != null && !noteBooks.isEmpty()) {
            for (NoteBook noteBook : noteBooks) {
                int allCount = countNotes(noteBook.getCid());
                // Each child comes back with its own subtree total already set, so adding the
                // children's numCount covers every level below.
                List<NoteBook> subFolders = listSubNoteBooks(noteBook.getCid());
                if (subFolders != null && !subFolders.isEmpty()) {
                    for (NoteBook subFolder : subFolders) {
                        allCount = allCount + subFolder.getNumCount();
                    }
                }
                noteBook.setNumCount(allCount);
            }

            // Sorts with NoteBook's own ordering, replacing the update_time order the query
            // returned.
            Collections.sort(noteBooks);
        }
        return noteBooks;
    }

    /**
     * Returns the direct, non-removed children of pCid for the current user, or the roots when
     * pCid is empty, ordered by the sort column. Each row also carries subFolderCount: the number
     * of note_book2 rows of any status or user whose p_cid equals that notebook's local_id.
     */
    public List<NoteBook> listChildNoteBooks(String pCid) {
        SQLiteDatabase db = dbHelper.openReadable();
        Cursor c;
        String sql;
        if (TextUtils.isEmpty(pCid)) {
            // Empty input becomes "" so the second bound argument matches the empty-string form of
            // a root p_cid, next to the null check.
            pCid = "";
            sql = "select t1.*,(select count(1) from note_book2 t2 where t2.p_cid = t1.local_id)" +
                    " as subFolderCount from note_book2 t1" +
                    " where t1.edit_status!='2' and t1.user_id=?" +
                    " and (t1.p_cid is null or t1.p_cid=?)";
        } else {
            sql = "select t1.*,(select count(1) from note_book2 t2 where t2.p_cid = t1.local_id)" +
                    " as subFolderCount from note_book2 t1" +
                    " where t1.edit_status!='2' and t1.user_id=?" +
                    " and t1.p_cid=?";
        }
        c = db.rawQuery(sql + " order by t1.sort", new String[]{SessionManager.getInstance(context).getCurrentUid(), pCid});
        return query(c, rowMapper);
    }

    /**
     * With an empty key, returns every non-removed notebook of the current user at any level.
     * Otherwise it returns only notebooks whose name contains the key; for example, "work" matches
     * "Homework". Both forms carry subFolderCount and are ordered by sort.
     */
    public List<NoteBook> searchNoteBooks(String key) {
        SQLiteDatabase db = dbHelper.openReadable();
        Cursor c;
        String sql = "select t1.*,(select count(1) from note_book2 t2 where t2.p_cid = t1.local_id)" +
                " as subFolderCount from note_book2 t1" +
                " where t1.edit_status!='2' and t1.user_id=?";
        List<String> argList = new ArrayList<>();
        argList.add(SessionManager.getInstance(context).getCurrentUid());
        if (!TextUtils.isEmpty(key)) {
            sql = "select t1.*,(select count(1) from note_book2 t2 where t2.p_cid = t1.local_id)" +
                    " as subFolderCount from note_book2 t1" +
                    " where t1.edit_status!='2' and t1.user_id=?" +
                    " and t1.name like ?";
            argList.add("%" + key + "%");
        }
        c = db.rawQuery(sql+" order by t1.sort", argList.toArray(new String[0]));
        return query(c, rowMapper);
    }

    /**
     * A null or empty pCid falls back to listActiveNoteBooks, so roots follow the same
     * null-or-empty p_cid rule. Otherwise it returns the direct, non-removed children of pCid,
     * newest first.
     */
    public List<NoteBook> listNoteBooksByParent(String pCid) {
        if (TextUtils.isEmpty(pCid)) {
            return listActiveNoteBooks();
        }
        List<NoteBook> noteBooks = null;
        SQLiteDatabase db = dbHelper.openReadable();
        Cursor c = db.query(getTableName(), null, "edit_status!=? and user_id=? and p_cid=?",
                new String[]{"2", SessionManager.getInstance(context).getCurrentUid(), pCid},
                null, null, "update_time desc");
        noteBooks = query(c, rowMapper);
        return noteBooks;
    }

    /**
     * Looks for a notebook with the same name under the same parent for the current user, ignoring
     * edit_status 2 and 4; an empty pCid means the root level, where p_cid may be null or "".
     */
    public NoteBook getNoteBookByName(String pCid, String nodeBookName) {
        SQLiteDatabase db = dbHelper.openReadable();
        NoteBook noteBook;
        Cursor c;
        if (TextUtils.isEmpty(pCid)) {
            c = db.query(getTableName(), null,
                    String.format("%s=? and %s!=? and %s!=? and %s=? and (%s is null or %s=?)",
                            "name", "edit_status", "edit_status",
                            "user_id", "p_cid", "p_cid"),
                    new String[]{nodeBookName, "2", "4", SessionManager.getInstance(context).getCurrentUid(), ""}, null, null, null);
        } else {
            c = db.query(getTableName(), null,
                    String.format("%s=? and %s!=? and %s!=? and %s=? and  %s=?",
                            "name", "edit_status", "edit_status",
                            "user_id", "p_cid"),
                    new String[]{nodeBookName, "2", "4", SessionManager.getInstance(context).getCurrentUid(), pCid}, null, null, null);
        }

        noteBook = get(c, rowMapper);
        return noteBook;
    }

    /**
     * Finds a current-user notebook whose friends_groupid column equals friendsGroupId exactly,
     * skipping edit_status 2 and 4.
     */
    public NoteBook getNoteBookByFriendsGroup(String friendsGroupId) {
        NoteBook noteBook = null;
        SQLiteDatabase db = dbHelper.openReadable();
        Cursor c = db.query(getTableName(), null,
                "friends_groupid=? and edit_status!=? and edit_status!=? and user_id=?",
                new String[]{friendsGroupId, "2", "4", SessionManager.getInstance(context).getCurrentUid()}, null, null, null);
        noteBook = get(c, rowMapper);
        return noteBook;
    }

    public NoteBook getNoteBookByCid(String nodeBookId) {
        NoteBook noteBook = null;
        // A null or empty id returns null without a query; otherwise the lookup is limited to the
        // current user.
        if (!TextUtils.isEmpty(nodeBookId)) {
            SQLiteDatabase db = dbHelper.openReadable();
            Cursor c = db.query(getTableName(), null, getLocalIdWhereClause() + " and user_id=?", new String[]{nodeBookId, SessionManager.getInstance(context).getCurrentUid()}, null, null, null);
            noteBook = get(c, rowMapper);
            return noteBook;
        }
        return null;
    }

    /**
     * Runs the recursive removal in one transaction and commits only when the top notebook's own
     * row was updated. Otherwise endTransaction rolls back every change, including the notes and
     * children marked along the way.
     */
    public boolean removeNoteBook(NoteBook noteBook) {
        SQLiteDatabase db = dbHelper.openWritable();
        db.beginTransaction();
        boolean flag = markNoteBookRemoved(db, noteBook);
        if (flag) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
        return flag;
    }

    /**
     * Soft removal: sets edit_status 2 on the notebook's notes in note2, then on each non-removed
     * child notebook recursively, then on the notebook's own row; no rows are deleted. Only the
     * last update decides the result, so children that matched nothing do not change it. The
     * caller passes the database so that all steps share its transaction.
     */
    public boolean markNoteBookRemoved(SQLiteDatabase sdb, NoteBook noteBook) {
        ContentValues values = new ContentValues();
        values.put("edit_status", 2);

        sdb.update("note2", values, "notebook_local_id=?", new String[]{noteBook.getCid()});
        // Logs the removed notebook as JSON by passing a Throwable to AppLogger; nothing is
        // thrown.
        AppLogger.getInstance().report(new Throwable("remove noteBook:" + JsonHelper.getInstance().toJson(noteBook)));

        // The passed object is changed as well, so the caller sees status 2 afterwards.
        noteBook.setEditStatus(2);
        values = buildEditStatusValues(noteBook);
        // Children already at edit_status 2 are not returned here, so they are not visited again.
        List<NoteBook> subNoteBooks = listNoteBooksByParent(noteBook.getCid());
        if (subNoteBooks != null && !subNoteBooks.isEmpty()) {
            for (NoteBook subNoteBook : subNoteBooks) {
                markNoteBookRemoved(sdb, subNoteBook);
            }
        }

        // Only edit_status is written; the other columns keep their stored values.
        int rows = sdb.update(getTableName(), values, getLocalIdWhereClause(), new String[]{noteBook.getCid()});

        return rows > 0;
    }

    /**
     * Holds just edit_status, so an update built from it touches no other column.
     */
    private ContentValues buildEditStatusValues(NoteBook noteBook) {
        ContentValues values = new ContentValues();
        values.put("edit_status", noteBook.getEditStatus());
        return values;
    }

    /**
     * Deletes only this notebook's row, without its notes or child notebooks and without a user
     * filter; returns true when a row was removed.
     */
    public boolean deleteNoteBook(NoteBook noteBook) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.openWritable();
            int rows = db.delete(getTableName(), getLocalIdWhereClause(), new String[]{noteBook.getCid()});
            return rows > 0;
        }
    }

    /**
     * Wipes the whole table for every user and always reports true.
     */
    public boolean deleteAllNoteBooks() {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.openWritable();
            db.delete(getTableName(), null, null);
            return true;
        }
    }

    /**
     * Returns false without writing when NoteBook.equals finds the stored copy unchanged.
     * Otherwise it stamps edit_status 1 and the current time and rewrites every column. When
     * isChangedOpenedState reports a change against the stored copy, the update is pushed to all
     * descendants in the same transaction. That transaction commits only if the notebook's own row
     * matched, so a notebook missing from the table returns false.
     */
    public boolean updateNoteBook(NoteBook noteBook) {
        synchronized (this) {
            boolean isSuccess = false;
            NoteBook noteBookInDb = getNoteBookByCid(noteBook.getCid());
            if (noteBook.equals(noteBookInDb)) {
                return false;
            }
            SQLiteDatabase db = dbHelper.openWritable();
            db.beginTransaction();
            noteBook.setEditStatus(1);
            noteBook.setUpdateTime(System.currentTimeMillis());
            int rows = db.update(getTableName(), toContentValues(noteBook), getLocalIdWhereClause(),
                    new String[]{noteBook.getCid()});
            isSuccess = rows > 0;
            if (isSuccess) {
                if (noteBook.isChangedOpenedState(noteBookInDb)) {
                    propagateNoteBookUpdate(db, noteBook);
                }
            }
            if (isSuccess) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
            return isSuccess;
        }
    }

    /**
     * Copies the opened state, friends and circle group ids, group infos and introduction from the
     * parent to each non-removed child. Each child is stamped edit_status 1 with the current time,
     * written, and then recursed into, so the change reaches every level. Row counts from these
     * updates are not checked.
     */
    public void propagateNoteBookUpdate(SQLiteDatabase sdb, NoteBook noteBook) {
        List<NoteBook> subNoteBooks = listNoteBooksByParent(noteBook.getCid());
        if (subNoteBooks != null && !subNoteBooks.isEmpty()) {
            for (NoteBook sub : subNoteBooks) {
                sub.setOpenedState(noteBook.getOpenedState());
                sub.setFriendsGroupIds(noteBook.getFriendsGroupIds());
                sub.setCircleGroupIds(noteBook.getCircleGroupIds());
                sub.setGroupInfos(noteBook.getGroupInfos());
                sub.setEditStatus(1);
                sub.setIntroduce(noteBook.getIntroduce());
                sub.setUpdateTime(System.currentTimeMillis());

                sdb.update(getTableName(), toContentValues(sub), getLocalIdWhereClause(), new String[]{sub.getCid()});
                propagateNoteBookUpdate(sdb, sub);
            }
        }
    }

    /**
     * Writes all of the passed notebook's fields over its existing row with edit_status 0; returns
     * true when a row matched.
     */
    private boolean markNoteBookSynced(NoteBook noteBook) {
        synchronized (this) {
            noteBook.setEditStatus(0);
            SQLiteDatabase db = dbHelper.openWritable();
            int rows = db.update(getTableName(), toContentValues(noteBook), getLocalIdWhereClause(), new String[]{noteBook.getCid()});
            if (rows > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Local insert: assigns a random UUID when cid is empty and the current time when createTime
     * is not positive, writing both back into the passed object. The notebook is then stored with
     * edit_status 3.
     */
    public boolean insertNoteBook(NoteBook noteBook) {
        synchronized (this) {
            boolean isSuccess = false;
            SQLiteDatabase db = dbHelper.openWritable();
            if (TextUtils.isEmpty(noteBook.getCid())) {
                noteBook.setCid(UUID.randomUUID().toString());
            }
            if (noteBook.getCreateTime() <= 0) {
                noteBook.setCreateTime(System.currentTimeMillis());
            }

            // A minimum of 0 gives sort 0; any other minimum m gives (m + 1) / 2, so 0.5 yields
            // 0.75 and -1 yields 0.
            double minSort = sortCalculator.getMinSort(noteBook.getPcid(), false);
            if (minSort == 0) {
                noteBook.setSort(0);
            } else {
                noteBook.setSort((minSort + 1d) / 2d);
            }

            noteBook.setUpdateTime(System.currentTimeMillis());
            noteBook.setEditStatus(3);
            isSuccess = db.insert(getTableName(), null, toContentValues(noteBook)) > 0;
            return isSuccess;
        }
    }

    /**
     * Inserts a notebook that already has a cid, as edit_status 0, keeping its given sort and
     * update time; an empty cid inserts nothing and returns false.
     */
    private boolean insertSyncedNoteBook(NoteBook noteBook) {
        synchronized (this) {
            boolean isSuccess = false;
            SQLiteDatabase db = dbHelper.openWritable();
            if (!TextUtils.isEmpty(noteBook.getCid())) {
                if (noteBook.getCreateTime() <= 0) {
                    noteBook.setCreateTime(System.currentTimeMillis());
                }
                noteBook.setEditStatus(0);
                isSuccess = db.insert(getTableName(), null, toContentValues(noteBook)) > 0;
            }
            return isSuccess;
        }
    }

    /**
     * All-or-nothing batch: the first failed insert stops the loop and the transaction rolls back,
     * so no row of the batch remains. Rows keep whatever edit_status, sort and times the objects
     * carry; an empty list commits nothing and returns true.
     */
    public boolean insertNoteBooks(List<NoteBook> noteBooks) {
        SQLiteDatabase db = dbHelper.openWritable();
        boolean isSuccess = true;
        db.beginTransaction();
        for (NoteBook noteBook : noteBooks) {
            long rows = db.insert(getTableName(), null, toContentValues(noteBook));
            if (rows <= 0) {
                isSuccess = false;
                break;
            }
        }

        if (isSuccess) {
            db.setTransactionSuccessful();
        }
        db.endTransaction();
        return isSuccess;
    }

    /**
     * Stores an incoming notebook with edit_status 0, overwriting an existing local_id or
     * inserting a new one.
     */
    public boolean saveNoteBook(NoteBook noteBook) {
        boolean isSuccess;
        boolean isExist = existsNoteBook(noteBook.getCid());
        if (isExist) {
            isSuccess = markNoteBookSynced(noteBook);
        } else {
            isSuccess = insertSyncedNoteBook(noteBook);
        }

        return isSuccess;
    }

    /**
     * Local save path: an existing local_id goes through updateNoteBook (status 1, may cascade),
     * and a new one through insertNoteBook (status 3, new sort).
     */
    public boolean saveOrUpdateNoteBook(NoteBook noteBook) {
        boolean isSuccess;
        boolean isExist = existsNoteBook(noteBook.getCid());
        if (isExist) {
            isSuccess = updateNoteBook(noteBook);
        } else {
            isSuccess = insertNoteBook(noteBook);
        }

        return isSuccess;
    }

    /**
     * Assigns rows whose user_id is "" to the current user, and does nothing when no user id is
     * set. Rows with a null user_id do not match the equality test.
     */
    public void reassignGuestNoteBooks() {
        String currentUid = SessionManager.getInstance(context).getCurrentUid();
        if (!TextUtils.isEmpty(currentUid)) {
            SQLiteDatabase db = dbHelper.openWritable();
            db.execSQL("update note_book2 set user_id=? where user_id=?", new String[]{currentUid, ""});
        }
    }

    /**
     * Finds the current user's notebooks whose friends_groupid contains the id followed by a
     * comma. It removes every "id," from each list and saves the notebook through updateNoteBook;
     * for id "g2", "g1,g2,g3," becomes "g1,g3,". Returns the changed notebooks, or null when none
     * matched.
     */
    public List<NoteBook> removeFriendsGroupFromNoteBooks(String friendsGroupId) {
        List<NoteBook> noteBooks = query(dbHelper.openReadable().query(getTableName(), null,
                "user_id=? and friends_groupid like ?",
                new String[]{SessionManager.getInstance(context).getCurrentUid(), "%" + friendsGroupId + ",%"}, null, null, null), rowMapper);
        if (noteBooks != null && !noteBooks.isEmpty()) {
            for (NoteBook noteBook : noteBooks) {
                String groupIds = noteBook.getFriendsGroupIds();
                if (!TextUtils.isEmpty(groupIds)) {
                    noteBook.setFriendsGroupIds(groupIds.replace(friendsGroupId + ",", ""));
                    // updateNoteBook gives each notebook edit_status 1 and a new update time, and
                    // may push the change to its children.
                    updateNoteBook(noteBook);
                }
            }
            return noteBooks;
        }
        return null;
    }

    /**
     * Maps every stored column. user_id always comes from the current session, not the object, and
     * sort is written as text, which NoteBookRowMapper parses back. Neither level nor
     * subFolderCount is written.
     */
    private ContentValues toContentValues(NoteBook noteBook) {
        ContentValues values = new ContentValues();
        values.put("name", noteBook.getName());
        values.put("introduce", noteBook.getIntroduce());
        values.put("local_id", noteBook.getCid());
        values.put("version_code", noteBook.getVersion());
        values.put("edit_status", noteBook.getEditStatus());
        values.put("open", noteBook.getOpenedState());
        values.put("friends_groupid", noteBook.getFriendsGroupIds());
        values.put("circle_groupids", noteBook.getCircleGroupIds());
        values.put("group_infos", noteBook.getGroupInfos());
        values.put("stick", noteBook.getTop());
        values.put("user_id", SessionManager.getInstance(context).getCurrentUid());
        values.put("sort", String.valueOf(noteBook.getSort()));
        values.put("create_time", noteBook.getCreateTime());
        values.put("update_time", noteBook.getUpdateTime());
        values.put("p_cid", noteBook.getPcid());


        return values;
    }

    /**
     * A null or empty id returns false without a query. The check has no user filter, so a row
     * owned by another user counts as existing.
     */
    public boolean existsNoteBook(String nodeBookId) {
        boolean isExist = false;
        if (TextUtils.isEmpty(nodeBookId)) {
            return isExist;
        }

        SQLiteDatabase db = dbHelper.openReadable();
        Cursor c = db.query(getTableName(), null,
                getLocalIdWhereClause(), new String[]{nodeBookId}, null, null, null);
        isExist = exist(c);
        return isExist;
    }

    private String getTableName() {
        return "note_book2";
    }

    /**
     * Matches the local_id column, which holds the notebook's cid.
     */
    private String getLocalIdWhereClause() {
        return "local_id = ?";
    }
}
