package com.elnoren.mobile.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.group.GroupUnreadMessage;

/**
 * A user's groups with messages not read yet, and the groups whose unread reminder the user
 * turned off, in tb_group_unread_message (one row a user and group, by the group's BBS id).
 */
public class GroupUnreadMessageDao extends BaseDao {
    private static final String TABLE = "tb_group_unread_message";
    private static final String KEY = "uid = ? AND group_id = ?";
    private final String uid;

    public static GroupUnreadMessageDao getInstance(Context context, String uid) {
        return new GroupUnreadMessageDao(context.getApplicationContext(), uid);
    }

    private GroupUnreadMessageDao(Context context, String uid) {
        super(context);
        this.uid = uid;
        dbHelper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (uid text, group_id text, group_name text, last_update_time integer,"
                + " unread integer, cancel_remind integer)");
    }

    private boolean exists(String groupId) {
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, null, KEY, new String[]{uid, groupId},
                null, null, null);
        return exist(cursor);
    }

    private void put(String groupId, ContentValues values) {
        if (exists(groupId)) {
            dbHelper.getWritableDatabase().update(TABLE, values, KEY, new String[]{uid, groupId});
        } else {
            values.put("uid", uid);
            values.put("group_id", groupId);
            dbHelper.getWritableDatabase().insert(TABLE, null, values);
        }
    }

    /** Keeps the group as having unread messages since its last update. */
    public void save(GroupUnreadMessage message) {
        ContentValues values = new ContentValues();
        values.put("group_name", message.getGroupName());
        values.put("last_update_time", message.getLastUpdateTime());
        values.put("unread", 1);
        put(message.getGroupId(), values);
    }

    public void markAsRead(String groupId) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        put(groupId, values);
    }

    public void deleteMessage(GroupUnreadMessage message) {
        removeByGroupId(message.getGroupId());
    }

    public void removeByGroupId(String groupId) {
        dbHelper.getWritableDatabase().delete(TABLE, KEY, new String[]{uid, groupId});
    }

    public boolean isCancelUnreadMsgRemind(String groupId) {
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"cancel_remind"}, KEY,
                new String[]{uid, groupId}, null, null, null);
        return queryForInt(cursor) == 1;
    }

    public void setCancelUnreadMsgRemind(String groupId, boolean cancel) {
        ContentValues values = new ContentValues();
        values.put("cancel_remind", cancel ? 1 : 0);
        put(groupId, values);
    }
}
