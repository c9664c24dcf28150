/*
 * Keeps reply drafts in one table per group key, named group_topic_reply followed by the key, with
 * one row per topic id. getInstance caches one DAO per key, and each constructor requests that
 * key's table from TableHelper. saveReply picks update or insert by first checking existsReply,
 * and deleteReply also checks before deleting. Both methods are synchronized on the instance, so
 * for one key the check and the write run together.
 */
package com.elnoren.mobile.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.core.b.TableHelper;
import com.elnoren.mobile.database.BaseDao;

import java.util.HashMap;
import java.util.Map;

public class ReplyDraftDao extends BaseDao {

    /**
     * Created lazily inside the synchronized getInstance, which is the only place this map is read
     * or written.
     */
    private static Map<String, ReplyDraftDao> instances;
    public static final RowMapper<Map<String, String>> CREATOR = new TopicReplyMapMapper();

    private String groupKey;

    private ReplyDraftDao(Context context, String groupKey) {
        super(context);
        this.groupKey = groupKey;
        // For groupKey "42" the table is group_topic_reply42, the same name that tableName()
        // builds.
        TableHelper.createTable(dbHelper.getWritableDatabase(), new GroupTopicReplyTable(), "group_topic_reply" + groupKey);
    }

    public synchronized static ReplyDraftDao getInstance(Context context, String groupKey) {
        if (instances == null) {
            instances = new HashMap<>();
        }
        ReplyDraftDao dao = instances.get(groupKey);
        if (dao == null) {
            dao = new ReplyDraftDao(context, groupKey);
            instances.put(groupKey, dao);
        }
        return dao;
    }

    public Map<String, String> getReplies(String topicId) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // The topic id is matched against the groupId column, which toValues also fills with the
        // topic id.
        Cursor cursor = database.query(tableName(), null, keyClause(), new String[]{topicId}, null, null, null);
        Map<String, String> map = get(cursor, CREATOR);

        return map;
    }

    public synchronized boolean deleteReply(String topicId) {
        boolean result;
        // Returns false both when no row exists and when the delete removes nothing.
        if (existsReply(topicId)) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            int rows = database.delete(tableName(), keyClause(), new String[]{topicId});

            result = rows > 0;
        } else {
            result = false;
        }
        return result;
    }

    public synchronized boolean saveReply(String topicId, String replyContent, String atTo, String images) {

        if (existsReply(topicId)) {
            return updateReply(topicId, replyContent, atTo, images);
        } else {
            return insertReply(topicId, replyContent, atTo, images);
        }
    }

    private boolean insertReply(String topicId, String replyContent, String atTo, String images) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = toValues(topicId, replyContent, atTo, images);

        // insert returns -1 on failure, so success means a positive row id.
        return database.insert(tableName(), null, values) > 0;
    }

    private boolean updateReply(String topicId, String replyContent, String atTo, String images) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = toValues(topicId, replyContent, atTo, images);
        int rows = database.update(tableName(), values,
                keyClause(), new String[]{topicId});

        return rows > 0;
    }

    public boolean existsReply(String topicId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query(tableName(), null, keyClause(), new String[]{topicId}, null, null, null);

        return exist(cursor);
    }

    private ContentValues toValues(String topicId, String replyContent, String atTo, String images) {
        ContentValues values = new ContentValues();
        values.put("groupId", topicId);

        values.put("replyContent", replyContent);
        values.put("atTo", atTo);
        values.put("images", images);
        // Stamped with the current time on every insert and every update.
        values.put("updateTime", System.currentTimeMillis());
        return values;
    }

    private String keyClause() {
        return "groupId = ?";
    }

    private String tableName() {
        return "group_topic_reply" + groupKey;
    }
}
