package com.elnoren.mobile.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.group.ForwardHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's forward history in tb_forward_history, one row a user, target id and target type.
 * Rows are listed by order_number, highest first; pinned rows (top_sign 1) number apart from the
 * others.
 */
public class ForwardHistoryDao extends BaseDao {
    private static final String TABLE = "tb_forward_history";
    private static final String KEY = "user_id = ? AND target_id = ? AND target_type = ?";

    public ForwardHistoryDao(Context context) {
        super(context);
        dbHelper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (user_id text, target_id text, target_type integer, top_sign integer,"
                + " order_number integer, json text, update_time integer)");
    }

    public ForwardHistory find(String userId, String id, int targetType) {
        List<ForwardHistory> rows = select(KEY, new String[]{userId, id, String.valueOf(targetType)}, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public void insert(ForwardHistory history) {
        ContentValues values = new ContentValues();
        values.put("user_id", history.getUserId());
        values.put("target_id", history.getId());
        values.put("target_type", history.getTargetType());
        values.put("top_sign", history.getTopSign());
        values.put("order_number", history.getOrderNumber());
        values.put("json", history.getJson());
        values.put("update_time", history.getUpdateTime());
        dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    public int delete(String userId, String id, int targetType) {
        return dbHelper.getWritableDatabase().delete(TABLE, KEY,
                new String[]{userId, id, String.valueOf(targetType)});
    }

    /** Removes one history entry of the user, as the forward screen's list does. */
    public void deleteHistory(String userId, String id, int targetType) {
        delete(userId, id, targetType);
    }

    /** One more than the highest order number of the user's unpinned rows. */
    public int getNextOrderNumber(String userId) {
        return maxOrder(userId, 0) + 1;
    }

    /** One more than the highest order number of the user's pinned rows. */
    public int getNextTopOrderNumber(String userId) {
        return maxOrder(userId, 1) + 1;
    }

    private int maxOrder(String userId, int topSign) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT MAX(order_number) FROM " + TABLE
                + " WHERE user_id = ? AND top_sign = ?", new String[]{userId, String.valueOf(topSign)});
        return queryForInt(cursor);
    }

    /** The user's pinned (1) or unpinned (0) rows, at most limit of them (0: all). */
    public List<ForwardHistory> queryByTopSign(String userId, int topSign, int limit) {
        return select("user_id = ? AND top_sign = ?", new String[]{userId, String.valueOf(topSign)}, limit);
    }

    public List<ForwardHistory> queryByType(String userId, int targetType, int limit) {
        return queryByTypes(userId, new int[]{targetType}, limit);
    }

    public List<ForwardHistory> queryByTypes(String userId, int[] targetTypes, int limit) {
        StringBuilder where = new StringBuilder("user_id = ? AND target_type IN (");
        String[] args = new String[targetTypes.length + 1];
        args[0] = userId;
        for (int i = 0; i < targetTypes.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            args[i + 1] = String.valueOf(targetTypes[i]);
        }
        where.append(")");
        return select(where.toString(), args, limit);
    }

    /** Keeps the user's max newest unpinned rows and drops the others. */
    public void trim(String userId, int max) {
        List<ForwardHistory> rows = queryByTopSign(userId, 0, 0);
        for (int i = max; i < rows.size(); i++) {
            ForwardHistory row = rows.get(i);
            delete(row.getUserId(), row.getId(), row.getTargetType());
        }
    }

    private List<ForwardHistory> select(String where, String[] args, int limit) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, null, where, args, null, null,
                "top_sign DESC, order_number DESC", limit > 0 ? String.valueOf(limit) : null);
        List<ForwardHistory> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ForwardHistory history = new ForwardHistory();
                history.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                history.setId(cursor.getString(cursor.getColumnIndex("target_id")));
                history.setTargetType(cursor.getInt(cursor.getColumnIndex("target_type")));
                history.setTopSign(cursor.getInt(cursor.getColumnIndex("top_sign")));
                history.setOrderNumber(cursor.getInt(cursor.getColumnIndex("order_number")));
                history.setJson(cursor.getString(cursor.getColumnIndex("json")));
                history.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                rows.add(history);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
