/*
 * Keeps the message folder list in the ConversationFolder table through one process-wide instance.
 * Each ConversationFolder is written via toContentValues and read back via
 * ConversationFolderMapper over the same seven columns. Single-row saves check hasId and then
 * update or insert. replaceAll swaps the whole table inside one transaction. clearAllExceptSystem
 * keeps only the row whose id is ROOT_SYSTEM_MSG. Every write path except removeById locks on the
 * instance.
 */
package com.elnoren.mobile.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.elnoren.mobile.database.DialogDismissListener;

import java.util.List;

/**
 * 消息文件夹数据
 */
public class ConversationFolderDao extends DialogDismissListener {

    private static ConversationFolderDao instance;
    public static final RowMapper<ConversationFolder> MAPPER = new ConversationFolderMapper();

    private ConversationFolderDao(Context context) {
        super(context);
    }

    public static synchronized ConversationFolderDao getInstance(Context context) {
        if (instance == null) {
            instance = new ConversationFolderDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取所有文件夹
     */
    public List<ConversationFolder> getAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = null;
        String orderBy = null;
        // With no selection and no order, every folder is returned in whatever order SQLite
        // yields.
        Cursor cursor = db.query(getTableName(), null, selection, null, null, null, orderBy);
        List<ConversationFolder> items = query(cursor, MAPPER);
        return items;
    }

    public ConversationFolder getFolder(String id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(getTableName(), null, getIdSelection(), new String[]{id}, null, null, null);
        return get(cursor, MAPPER);
    }

    public boolean removeById(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // delete returns the affected row count, so false means no folder had this id.
        return db.delete(getTableName(), getIdSelection(), new String[]{id}) > 0;
    }

    public boolean insert3(ConversationFolder data) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A failed insert yields -1, which the > 0 test reports as false.
            return db.insert(getTableName(), null, toContentValues(data)) > 0;
        }
    }

    /**
     * 清空表并新增指定记录
     */
    public boolean replaceAll(List<ConversationFolder> items) {
        // A null list returns false without touching the table.
        if (items != null) {
            synchronized (this) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The delete and all the inserts share one transaction, so a failed insert leaves
                // the old rows in place.
                db.beginTransaction();
                db.delete(getTableName(), null, null);
                boolean result = true;
                for (ConversationFolder item : items) {
                    // Example: with three folders where the second insert returns -1, the loop
                    // stops and the transaction is never marked successful. endTransaction then
                    // rolls back both the delete and the first insert, and false is returned.
                    if (!(db.insert(getTableName(), null, toContentValues(item)) > 0)) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    db.setTransactionSuccessful();
                }
                db.endTransaction();
                return result;
            }
        }
        return false;
    }

    public boolean update3(ConversationFolder data) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Matches by id only. update returns the affected row count, so false means no row had
            // this id.
            return db.update(getTableName(), toContentValues(data), getIdSelection(), new String[]{data.getId()}) > 0;
        }
    }

    /**
     * 新增，存在则更新
     */
    public boolean save(ConversationFolder data) {
        // hasId is false for a null or empty id, so such a folder is inserted rather than updated.
        return hasId(data.getId()) ? update3(data) : insert3(data);
    }

    /**
     * 清空表（除系统消息）
     */
    public boolean clearAllExceptSystem() {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Every row whose id differs from ROOT_SYSTEM_MSG is deleted, and the result is true
            // however many rows went.
            db.delete(getTableName(), ConversationFolderTable.COLUMN_ID + "!=?", new String[]{"ROOT_SYSTEM_MSG"});
            return true;
        }
    }

    /**
     * 组装对象到数据库字段值对象
     */
    private ContentValues toContentValues(ConversationFolder item) {
        ContentValues values = new ContentValues();
        values.put(ConversationFolderTable.COLUMN_ID, item.getId());
        values.put(ConversationFolderTable.COLUMN_NAME, item.getName());
        values.put(ConversationFolderTable.COLUMN_CREATE_TIME, item.getCreateTime());
        values.put(ConversationFolderTable.COLUMN_UPDATE_TIME, item.getUpdateTime());
        values.put(ConversationFolderTable.COLUMN_PID, item.getPid());
        values.put(ConversationFolderTable.COLUMN_LEVEL, item.getLevel());
        values.put(ConversationFolderTable.COLUMN_IGNORED, item.getIgnored());
        return values;
    }


    public boolean hasId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(getTableName(), null, getIdSelection(), new String[]{id}, null, null, null);
        return exist(cursor);
    }

    public boolean hasName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Exact-match test on name. An empty or null name returns false without querying.
        Cursor cursor = db.query(getTableName(), null, ConversationFolderTable.COLUMN_NAME + " = ?", new String[]{name}, null, null, null);
        return exist(cursor);
    }

    private String getTableName() {
        return ConversationFolderTable.TABLE_NAME;
    }

    private String getIdSelection() {
        return ConversationFolderTable.COLUMN_ID + " = ?";
    }

}
