/*
 * Caches content strings in the dynamic_cache table, keyed by dynamic type, optional group id,
 * optional puids and page. Lookups and deletes build their WHERE clause the same way: dynamic_type
 * always, group_id and puids only when non-empty, and page for page-level calls. saveCache
 * replaces a page by deleting the matching rows and then inserting one. A single instance is
 * shared through getInstance.
 */
package com.elnoren.mobile.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.database.BaseCacheDao;
import com.elnoren.mobile.note.bean.DynamicCache;

import java.util.ArrayList;
import java.util.List;

public class DynamicCacheDao extends BaseCacheDao {
    
    public static final RowMapper<DynamicCache> ROW_MAPPER = new DynamicCacheRowMapper();

    private Context context;

    private static DynamicCacheDao instance;

    private DynamicCacheDao(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; using the application
     * context keeps the singleton from holding an Activity.
     */
    public static synchronized DynamicCacheDao getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicCacheDao(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * Example: type 2, groupId "g1", empty puids and page 1 give "dynamic_type=?  and group_id=?
     * and page=?" with args 2, g1, 1. An empty group id or puids drops that filter rather than
     * matching empty values, so rows of any group can match. Returns the first matching row's
     * content, or null when no row matches.
     */
    public String getCacheContent2(int dynamicType, String groupId, String puids, int page) {
        String result = null;
        SQLiteDatabase db = dbHelper.getReadableDb();
        List<String> argsList = new ArrayList<String>();
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("dynamic_type")
                .append("=? ");
        argsList.add(dynamicType + "");
        if (!TextUtils.isEmpty(groupId)) {
            sqlBuilder.append(" and ").append("group_id")
                    .append("=? ");
            argsList.add(groupId);
        }
        if (!TextUtils.isEmpty(puids)) {
            sqlBuilder.append(" and ").append("puids")
                    .append("=? ");
            argsList.add(puids);
        }
        sqlBuilder.append(" and ").append("page")
                .append("=?");
        argsList.add(page + "");
        String sql = sqlBuilder.toString();
        Cursor cursor = db.query("dynamic_cache", null, sql, argsList.toArray(new String[argsList.size()]), null, null, null);
        List<DynamicCache> list = query(cursor, ROW_MAPPER);
        if (!list.isEmpty()) {
            DynamicCache dc = list.get(0);
            result = dc.getCacheContent();
        }
        return result;
    }
    /**
     * Removes every page for the key, using the same filter rules as getCacheContent2 but without
     * page.
     */
    public void deleteCache(int dynamicType, String groupId, String puids) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        List<String> argsList = new ArrayList<String>();
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("dynamic_type")
                .append("=?");
        argsList.add(dynamicType + "");
        if (!TextUtils.isEmpty(groupId)) {
            sqlBuilder.append(" and ").append("group_id")
                    .append("=?");
            argsList.add(groupId);
        }
        if (!TextUtils.isEmpty(puids)) {
            sqlBuilder.append(" and ").append("puids")
                    .append("=?");
            argsList.add(puids);
        }
        String sql = sqlBuilder.toString();
        db.delete("dynamic_cache", sql, argsList.toArray(new String[argsList.size()]));
    }

    public void deletePageCache(int dynamicType, String groupId, String puids, int page) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        List<String> argsList = new ArrayList<String>();
        StringBuilder sqlBuilder = new StringBuilder();
        sqlBuilder.append("dynamic_type")
                .append("=?");
        argsList.add(dynamicType + "");
        if (!TextUtils.isEmpty(groupId)) {
            sqlBuilder.append(" and ").append("group_id")
                    .append("=?");
            argsList.add(groupId);
        }
        if (!TextUtils.isEmpty(puids)) {
            sqlBuilder.append(" and ").append("puids")
                    .append("=?");
            argsList.add(puids);
        }
        sqlBuilder.append(" and ").append("page")
                .append("=?");
        argsList.add(page + "");
        String sql = sqlBuilder.toString();
        db.delete("dynamic_cache", sql, argsList.toArray(new String[argsList.size()]));
    }

    /**
     * Takes page before puids, while deletePageCache takes puids before page. With an empty group
     * id, the delete step matches that type and page in every group, so all of those rows are
     * removed before the insert.
     */
    public void saveCache(int dynamicType, String groupId, int page, String puids, String content) {
        deletePageCache(dynamicType, groupId, puids, page);
        DynamicCache newCache = new DynamicCache();
        newCache.setDynamicType(dynamicType);
        newCache.setGroupId(groupId);
        newCache.setPage(page);
        newCache.setPuids(puids);
        newCache.setCacheContent(content);
        insertCache(newCache);
    }

    public boolean clearAll() {
        // A null where clause deletes every row, and the method returns true whatever the count.
        synchronized (this) {
            SQLiteDatabase db = dbHelper.getWritableDb();
            String whereClause = null;
            String[] whereArgs = null;
            db.delete("dynamic_cache", whereClause, whereArgs);
            return true;
        }
    }

    public boolean insertCache(DynamicCache cache) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues values = toContentValues(cache);
        // insert returns -1 on failure, so any positive row id counts as success.
        return db.insert("dynamic_cache", null, values) > 0;
    }

    /**
     * The keys are the same column names that DynamicCacheRowMapper reads back.
     */
    private ContentValues toContentValues(DynamicCache cache) {
        ContentValues values = new ContentValues();
        values.put("dynamic_type", cache.getDynamicType());
        values.put("group_id", cache.getGroupId());
        values.put("page", cache.getPage());
        values.put("puids", cache.getPuids());
        values.put("cache_content", cache.getCacheContent());
        return values;
    }
}
