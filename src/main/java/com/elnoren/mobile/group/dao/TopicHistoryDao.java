/*
 * Keeps topic drafts behind a single process-wide instance, one row per user id, group id and
 * board id taken together. save deletes any earlier row with those ids and then inserts the new
 * one, which keeps the key unique as long as writes go through save. Null group and board ids are
 * stored and matched as empty strings.
 */
package com.elnoren.mobile.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.group.TopicHistory;

/**
 * Drafts of unsent topics in tb_topic_history, one a user and group.
 */
public class TopicHistoryDao extends BaseDao {
    private static final String TABLE = "tb_topic_history";
    private static final String KEY = "uid = ? AND group_id = ? AND group_bbs_id = ?";
    /**
     * Created by the first getInstance call and shared afterwards; getInstance is synchronized so
     * two threads cannot both create it.
     */
    private static TopicHistoryDao instance;

    public static synchronized TopicHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new TopicHistoryDao(context.getApplicationContext());
        }
        return instance;
    }

    private TopicHistoryDao(Context context) {
        super(context);
        // Runs once, for the shared instance; IF NOT EXISTS leaves an existing table and its
        // drafts in place.
        dbHelper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (uid text, group_id text, group_bbs_id text, title text, content text,"
                + " select_img text, attachments text)");
    }

    private static String[] key(String uid, String groupId, String bbsId) {
        // Null ids become "" because "group_id = ?" never matches a NULL column. save writes the
        // same "", so a draft saved with a null id is found again with a null id.
        return new String[]{uid, groupId == null ? "" : groupId, bbsId == null ? "" : bbsId};
    }

    public boolean exists(String uid, String groupId, String bbsId) {
        return getByUidAndGroup(uid, groupId, bbsId) != null;
    }

    public TopicHistory getByUidAndGroup(String uid, String groupId, String bbsId) {
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, null, KEY, key(uid, groupId, bbsId),
                null, null, null);
        try {
            // No matching row means no draft, and exists then returns false.
            if (!cursor.moveToFirst()) {
                return null;
            }
            TopicHistory history = new TopicHistory();
            // The ids come from the arguments, not from the row, so a null group id stays null
            // here even though "" is stored.
            history.setUid(uid);
            history.setGroupId(groupId);
            history.setGroupBBSId(bbsId);
            history.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            history.setContent(cursor.getString(cursor.getColumnIndex("content")));
            history.setSelectImg(cursor.getString(cursor.getColumnIndex("select_img")));
            history.setAttachments(cursor.getString(cursor.getColumnIndex("attachments")));
            return history;
        } finally {
            cursor.close();
        }
    }

    public void removeByUidAndGroup(String uid, String groupId, String bbsId) {
        dbHelper.getWritableDatabase().delete(TABLE, KEY, key(uid, groupId, bbsId));
    }

    /** Keeps the draft, in place of the user's earlier draft for the group. */
    public void save(TopicHistory history) {
        // Deleting first keeps one draft per key, since the table declares no unique constraint.
        removeByUidAndGroup(history.getUid(), history.getGroupId(), history.getGroupBBSId());
        String[] key = key(history.getUid(), history.getGroupId(), history.getGroupBBSId());
        ContentValues values = new ContentValues();
        values.put("uid", key[0]);
        values.put("group_id", key[1]);
        values.put("group_bbs_id", key[2]);
        values.put("title", history.getTitle());
        values.put("content", history.getContent());
        values.put("select_img", history.getSelectImg());
        values.put("attachments", history.getAttachments());
        dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }
}
