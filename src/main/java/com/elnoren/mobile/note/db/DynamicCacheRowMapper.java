/*
 * Turns one dynamic_cache cursor row into a DynamicCache by reading the same five columns
 * DynamicCacheDao writes; mapRow is the Object-typed hook and only delegates to readDynamicCache.
 */
package com.elnoren.mobile.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.note.bean.DynamicCache;

final class DynamicCacheRowMapper extends AbstractRowMapper {
    @Override
    public Object mapRow(Cursor c) throws SQLiteException {
        return readDynamicCache(c);
    }

    public DynamicCache readDynamicCache(Cursor cursor) throws SQLiteException {
        DynamicCache result = new DynamicCache();
        result.setDynamicType(getInt(cursor, "dynamic_type"));
        result.setGroupId(getString(cursor, "group_id"));
        result.setPage(getInt(cursor, "page"));
        result.setPuids(getString(cursor, "puids"));
        result.setCacheContent(getString(cursor, "cache_content"));
        return result;
    }
}
