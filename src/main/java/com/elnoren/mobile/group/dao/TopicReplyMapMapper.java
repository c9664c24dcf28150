/*
 * Row mapper for a reply draft row: fromCursor builds a HashMap keyed by the column names groupId,
 * replyContent, atTo and images, each holding that column's string. The updateTime column is left
 * out.
 */
package com.elnoren.mobile.group.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;

import java.util.HashMap;
import java.util.Map;

final class TopicReplyMapMapper extends AbstractRowMapper {
    @Override
    public Object mapRow(Cursor cursor) throws SQLiteException {
        return fromCursor(cursor);
    }

    public Map<String, String> fromCursor(Cursor cursor) throws SQLiteException {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", getString(cursor, "groupId"));

        map.put("replyContent", getString(cursor, "replyContent"));
        map.put("atTo", getString(cursor, "atTo"));
        map.put("images", getString(cursor, "images"));
        return map;
    }
}
