/*
 * Caches one reply in progress per user and group in the topic_reply_cache table, found by the
 * pair of uid and groupId. Each new DAO requests the table from TableHelper in its constructor.
 * saveCache checks existsCache and then updates or inserts, and deleteCache checks before
 * deleting. Both are synchronized on this instance, and separate instances share no lock.
 */
package com.elnoren.mobile.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.core.b.TableHelper;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.group.TopicReplyCache;

public class TopicReplyCacheDao extends BaseDao {

    public static final RowMapper<TopicReplyCache> CREATOR = new TopicReplyCacheMapper();

    public TopicReplyCacheDao(Context context) {
        super(context);
        TableHelper.createTable(dbHelper.getWritableDatabase(), new TopicReplyCacheTable(), "topic_reply_cache");
    }

    /**
     * The two key values fill the placeholders of keyClause in order, with the user id first.
     */
    public TopicReplyCache getCache(String userId, String groupId) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("topic_reply_cache", null, keyClause(), new String[]{userId, groupId}, null, null, null);
        TopicReplyCache cache = get(cursor, CREATOR);

        return cache;
    }

    public synchronized boolean deleteCache(String userId, String groupId) {
        boolean result = true;
        // The initial true is always replaced: with false when no row exists, otherwise with
        // whether the delete removed a row.
        if (existsCache(userId, groupId)) {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            int rows = database.delete("topic_reply_cache", keyClause(), new String[]{userId, groupId});

            result = rows > 0;
        } else {
            result = false;
        }
        return result;
    }

    public synchronized boolean saveCache(TopicReplyCache cache) {

        // Checks the cache's own uid and group id, the same values that updateCache matches on.
        if (existsCache(cache.getUid(), cache.getGroupId())) {
            return updateCache(cache);
        } else {
            return insertCache(cache);
        }
    }

    private boolean insertCache(TopicReplyCache cache) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = toValues(cache);

        // A failed insert returns -1 and so reports false.
        return database.insert("topic_reply_cache", null, values) > 0;
    }

    private boolean updateCache(TopicReplyCache cache) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ContentValues values = toValues(cache);
        int rows = database.update("topic_reply_cache", values, keyClause(), new String[]{cache.getUid(), cache.getGroupId()});

        return rows > 0;
    }

    public boolean existsCache(String userId, String groupId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Cursor cursor = database.query("topic_reply_cache", null, keyClause(), new String[]{userId, groupId}, null, null, null);

        return exist(cursor);
    }

    /**
     * Stores the content under the replyContent column and stamps updateTime with the current
     * clock; the mapper does not read updateTime back.
     */
    private ContentValues toValues(TopicReplyCache cache) {
        ContentValues values = new ContentValues();
        values.put("uid", cache.getUid());
        values.put("groupId", cache.getGroupId());

        values.put("topicId", cache.getTopicId());
        values.put("parentId", cache.getParentId());
        values.put("parentName", cache.getParentName());

        values.put("replyContent", cache.getContent());
        values.put("atTo", cache.getAtTo());
        values.put("images", cache.getImages());

        values.put("updateTime", System.currentTimeMillis());
        return values;
    }

    private String keyClause() {
        return "uid = ? AND groupId = ? ";
    }
}
