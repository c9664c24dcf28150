/*
 * Row mapper for topic_reply_cache: mapRow delegates to fromCursor, which fills a new
 * TopicReplyCache from the uid, groupId, parentName, replyContent, atTo and images string columns,
 * and reads topicId and parentId as ints. The updateTime column is not copied.
 */
package com.elnoren.mobile.group.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.group.TopicReplyCache;

final class TopicReplyCacheMapper extends AbstractRowMapper {
    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return fromCursor(cursor);
    }

    public TopicReplyCache fromCursor(Cursor cursor) throws SQLiteException {
        TopicReplyCache cache = new TopicReplyCache();
        cache.setUid(getString(cursor, "uid"));
        cache.setGroupId(getString(cursor, "groupId"));

        cache.setTopicId(getInt(cursor, "topicId"));
        cache.setParentId(getInt(cursor, "parentId"));
        cache.setParentName(getString(cursor, "parentName"));

        cache.setContent(getString(cursor, "replyContent"));
        cache.setAtTo(getString(cursor, "atTo"));
        cache.setImages(getString(cursor, "images"));

        return cache;
    }
}
