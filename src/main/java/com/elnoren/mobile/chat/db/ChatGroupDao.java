/*
 * Stores group chat member data in the ChatGroupInfo table, one row per group id, through a single
 * process-wide instance. Writes turn a ChatGroupHelp into ContentValues with toContentValues.
 * Reads turn cursor rows back with the shared ChatGroupMapper, so both sides must agree on the
 * same three ChatGroupTable columns. save first asks hasId and then updates or inserts. The
 * insert, update and clear paths lock on the instance.
 */
package com.elnoren.mobile.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.chat.bean.ChatGroupHelp;
import com.elnoren.mobile.database.ChapterClickListener;

/**
 * 群聊成员信息数据
 */

public class ChatGroupDao extends ChapterClickListener {

    private static ChatGroupDao instance;
    /**
     * Mapper handed to get on every read in this class.
     */
    public static final RowMapper<ChatGroupHelp> MAPPER = new ChatGroupMapper();

    private ChatGroupDao(Context context) {
        super(context);
    }

    public static synchronized ChatGroupDao getInstance(Context context) {
        if (instance == null) {
            // Keeping the application context rather than the caller's stops the static instance
            // from holding an Activity.
            instance = new ChatGroupDao(context.getApplicationContext());
        }
        return instance;
    }

    public ChatGroupHelp getChatGroup(String id) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(getTableName(), null, getIdSelection(), new String[]{id}, null, null, null);
        return get(cursor, MAPPER);
    }

    public boolean removeById(String id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // delete returns the number of rows removed, so false means no row had this id.
        return db.delete(getTableName(), getIdSelection(), new String[]{id}) > 0;
    }

    public boolean insert2(ChatGroupHelp data) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // insert returns the new row id, or -1 on failure, so only a positive id counts as
            // success.
            return db.insert(getTableName(), null, toContentValues(data)) > 0;
        }
    }

    public boolean update2(ChatGroupHelp data) {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return db.update(getTableName(), toContentValues(data), getIdSelection(), new String[]{data.getId()}) > 0;
        }
    }

    public boolean save(ChatGroupHelp data) {
        // An empty or null id makes hasId false, so such an item is always inserted as a new row.
        return hasId(data.getId()) ? update2(data) : insert2(data);
    }

    /**
     * 清空表
     */
    public boolean clearAll() {
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Deletes every row, and the method returns true whatever the row count.
            db.delete(getTableName(), null, null);
            return true;
        }
    }

    /**
     * 组装对象到数据库字段值对象
     */
    private ContentValues toContentValues(ChatGroupHelp item) {
        ContentValues values = new ContentValues();
        values.put(ChatGroupTable.COLUMN_ID, item.getId());
        values.put(ChatGroupTable.COLUMN_MEMBERS, item.getMembers());
        values.put(ChatGroupTable.COLUMN_MEMBERS_SIZE, item.getMembersSize());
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

    private String getTableName() {
        return ChatGroupTable.TABLE_NAME;
    }

    private String getIdSelection() {
        return ChatGroupTable.COLUMN_ID + " = ?";
    }

}
