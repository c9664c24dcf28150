/*
 * Stores conversation entries, and the folder each belongs to, in the ConversationItem table,
 * scoped to the signed-in account. Every row is keyed by id, type and uid. uid comes from
 * ApiUrls.currentUserId at call time, both when toContentValues writes and when getIdSelection
 * matches. Reads map rows back with ConversationItemMapper, and save chooses update4 or insert4
 * through hasItem. The bulk paths replaceAll and clearAllExceptSystem leave rows in the
 * ROOT_SYSTEM_MSG and SYSTEM_MSG_FOLDER folders untouched.
 */
package com.elnoren.mobile.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.bean.ConversationItem;
import com.elnoren.mobile.database.DialogDismissListener;

import java.util.List;

/**
 * 消息文件夹中的条目数据
 */
public class ConversationItemDao extends DialogDismissListener {

    private static ConversationItemDao instance;
    public static final RowMapper<ConversationItem> MAPPER = new ConversationItemMapper();

    private ConversationItemDao(Context context) {
        super(context);
    }

    public static synchronized ConversationItemDao getInstance(Context context) {
        if (instance == null) {
            instance = new ConversationItemDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取当前账户下的所有条目
     */
    public List<ConversationItem> getAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = ConversationItemTable.COLUMN_UID + " = ?";
        String orderBy = null;
        // Only rows written under the current account's uid are returned, so switching accounts
        // changes the result without any write.
        Cursor cursor = db.query(getTableName(), null, selection, new String[]{ApiUrls.currentUserId(dbHelper.getContext())}, null, null, orderBy);
        List<ConversationItem> items = query(cursor, MAPPER);
        return items;
    }

    /**
     * 获取单个条目对象
     */
    public ConversationItem getItem(String id, int type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // type is bound as text. For example, getItem("42", 1) binds {"42", "1"} to the id and
        // type placeholders, and the uid is already part of the selection string.
        Cursor cursor = db.query(getTableName(), null, getIdSelection(), new String[]{id, "" + type}, null, null, null);
        return get(cursor, MAPPER);
    }

    /**
     * 删除单个条目
     */
    public boolean removeItem(String id, int type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deletes only the current account's row with this id and type. false means none matched.
        return db.delete(getTableName(), getIdSelection(), new String[]{id, "" + type}) > 0;
    }

    /**
     * 清空表并新增指定记录，跳过系统消息和系统消息文件夹
     */
    public boolean replaceAll(List<ConversationItem> items) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The delete filters on folder id alone, with no uid condition, and spares the two
            // system folders.
            db.delete(getTableName(), ConversationItemTable.COLUMN_FOLDER_ID + "!=? and " + ConversationItemTable.COLUMN_FOLDER_ID + "!=?", new String[]{"ROOT_SYSTEM_MSG", "SYSTEM_MSG_FOLDER"});
            boolean result = true;
            for (ConversationItem item : items) {
                ContentValues values = toContentValues(item);
                // Items in either system folder are skipped because their stored rows survived the
                // delete. Example: folder ids A, ROOT_SYSTEM_MSG and B insert only A and B.
                if (!"ROOT_SYSTEM_MSG".equals(item.getFolderId()) && !"SYSTEM_MSG_FOLDER".equals(item.getFolderId())) {
                    if (!(db.insert(getTableName(), null, values) > 0)) {
                        result = false;
                        break;
                    }
                }
            }
            // If any insert returned -1, the transaction stays unmarked and endTransaction rolls
            // back the delete as well.
            if (result) {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
            return result;
        }
    }

    /**
     * 新增条目
     */
    public boolean insert4(ConversationItem data) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return db.insert(getTableName(), null, toContentValues(data)) > 0;
        }
    }

    /**
     * 更新条目
     */
    public boolean update4(ConversationItem data) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Matches on id, type and the current uid, so a row stored under another account is
            // not updated.
            return db.update(getTableName(), toContentValues(data), getIdSelection(), new String[]{data.getId(), "" + data.getType()}) > 0;
        }
    }

    /**
     * 新增条目，存在则更新
     */
    public boolean save(ConversationItem data) {
        // A null or empty id makes hasItem false, so the item is inserted.
        return hasItem(data.getId(), data.getType()) ? update4(data) : insert4(data);
    }

    /**
     * 清空表（除系统消息和系统消息文件夹）
     */
    public boolean clearAllExceptSystem() {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Same condition as the delete in replaceAll. Returns true whatever was removed.
            db.delete(getTableName(), ConversationItemTable.COLUMN_FOLDER_ID + "!=? and " + ConversationItemTable.COLUMN_FOLDER_ID + "!=?", new String[]{"ROOT_SYSTEM_MSG", "SYSTEM_MSG_FOLDER"});
            return true;
        }
    }

    /**
     * 组装对象到数据库字段值对象
     */
    private ContentValues toContentValues(ConversationItem item) {
        ContentValues values = new ContentValues();
        values.put(ConversationItemTable.COLUMN_ID, item.getId());
        values.put(ConversationItemTable.COLUMN_TYPE, item.getType());
        values.put(ConversationItemTable.COLUMN_UPDATE_TIME, item.getUpdateTime());
        values.put(ConversationItemTable.COLUMN_FOLDER_ID, item.getFolderId());
        values.put(ConversationItemTable.COLUMN_IS_DEL_CONVERSATION, item.getIsDelConversation());
        // uid is never taken from the item: each write stamps the account signed in at that
        // moment.
        values.put(ConversationItemTable.COLUMN_UID, ApiUrls.currentUserId(dbHelper.getContext()));
        return values;
    }

    /**
     * 判断是否存在某个条目
     */
    public boolean hasItem(String id, int type) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(getTableName(), null, getIdSelection(), new String[]{id, "" + type}, null, null, null);
        return exist(cursor);
    }

    private String getTableName() {
        return ConversationItemTable.TABLE_NAME;
    }

    private String getIdSelection() {
        // For uid 7 this yields "id = ? and type = ? and uid = 7". The uid is concatenated into
        // the SQL text, and only id and type are bound as arguments.
        return ConversationItemTable.COLUMN_ID + " = ? and " + ConversationItemTable.COLUMN_TYPE + " = ? and " + ConversationItemTable.COLUMN_UID + " = " + ApiUrls.currentUserId(dbHelper.getContext());
    }

}
