/*
 * Stores AppInfo records in a SQLite table named "app" plus a cache id, with one AppCache per id
 * handed out by getInstance, which creates the table on first use. Reads look rows up by app id,
 * URL, or aid together with owner and unit id, and turn each row back into an AppInfo through the
 * shared AppRowMapper. Writes build their ContentValues with toContentValues. The siteOrder column
 * holds list position: insert appends after the current maximum from getMaxOrder when no order is
 * set, and updateOrders renumbers a unit's apps from 1, in list order, inside one transaction.
 */
package com.elnoren.mobile.app.cata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.CursorBookQuery;
import com.elnoren.core.b.RowMapper;
import com.elnoren.core.b.TableHelper;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.rss.dao.DatabaseHelper;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppCache extends CursorBookQuery {
    /**
     * Caches keyed by cache id, filled lazily under the class lock of getInstance and never
     * emptied, so each id keeps a single instance.
     */
    private static Map<String, AppCache> instances;
    public static final RowMapper<AppInfo> appMapper = new AppRowMapper();
    // Suffix of the table name: each cache works on table "app" + cacheId
    private String cacheId;
    private DatabaseHelper dbHelper;

    /**
     * Private, so instances come only from getInstance; the table for this cache id is created
     * here on the writable database.
     */
    private AppCache(Context context, String cacheId) {
        this.cacheId = cacheId;
        this.dbHelper = DatabaseHelper.getInstance(context);
        TableHelper.createTable(this.dbHelper.getWritableDb(), new AppTable(), "app" + cacheId);
    }

    /**
     * Synchronized so two threads asking for a new id cannot both construct it; only the context
     * of the first call for an id reaches DatabaseHelper.getInstance.
     */
    public static synchronized AppCache getInstance(Context context, String cacheId) {
        if (instances == null) {
            instances = new HashMap<>();
        }

        AppCache cache = instances.get(cacheId);
        if (cache == null) {
            cache = new AppCache(context, cacheId);
            instances.put(cacheId, cache);
        }

        return cache;
    }

    public List<AppInfo> listByOwnerUnit(String owner, String unitId) {
        return this.listByOwnerUnitSorted(owner, unitId, false);
    }

    /**
     * Owner and unit must match exactly; rows come sorted by siteOrder ascending, or descending
     * when desc is true.
     */
    public List<AppInfo> listByOwnerUnitSorted(String owner, String unitId, boolean desc) {
        Cursor cursor = this.dbHelper.getReadableDb().query("app" + this.cacheId, null, "owner = ? and unitId = ?", new String[]{owner, unitId}, null, null,
                AppTable.COLUMN_SITE_ORDER + (desc ? " desc" : ""));
        return this.query(cursor, appMapper);
    }

    public AppInfo getByAidOwnerUnit(String aid, String owner, String unitId) {
        Cursor cursor = this.dbHelper.getReadableDb().query("app" + this.cacheId, null, "aId = ? " + "and owner = ? " + "and unitId = ?", new String[]{aid, owner, unitId}, null, null, null);
        return this.get(cursor, appMapper);
    }

    public AppInfo getByAppId(String appId) {
        Cursor cursor = this.dbHelper.getReadableDb().query("app" + this.cacheId, null, "appId = ?", new String[]{appId}, null, null, null);
        return this.get(cursor, appMapper);
    }

    public AppInfo getByAppUrl(String appUrl) {
        Cursor cursor = this.dbHelper.getReadableDb().query("app" + this.cacheId, null, "appUrl = ?", new String[]{appUrl}, null, null, null);
        return this.get(cursor, appMapper);
    }

    /**
     * Synchronized so reading the current maximum order and inserting the next one cannot
     * interleave with another synchronized write on this instance.
     */
    public synchronized boolean insert(AppInfo info) {
        SQLiteDatabase db = this.dbHelper.getWritableDb();
        ContentValues values = this.toContentValues(info);
        int order = info.getOrder();
        // An order of 0 means unset, so the row goes after the highest siteOrder for the same
        // owner and unit: a maximum of 5 gives 6. A negative maximum is clamped to 0, which gives
        // 1.
        if (order == 0) {
            order = this.getMaxOrder(info.getOwner(), info.getUnitId());
            if (order < 0) {
                order = 0;
            }

            ++order;
        }

        // Overwrites the siteOrder that toContentValues copied from info, so the computed order is
        // what gets stored.
        values.put(AppTable.COLUMN_SITE_ORDER, order);
        long rowId = db.insert("app" + this.cacheId, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so a positive row id means the row was
        // written.
        return rowId > 0L;
    }

    public boolean exists(String value) {
        Cursor cursor = this.dbHelper.getReadableDb().query("app" + this.cacheId, null, "", new String[]{value}, null, null, null);
        return this.exist(cursor);
    }

    /**
     * Any exception from the query is printed and reported as false, the same result as no match.
     */
    public boolean existsByAidOwnerUnit(String aid, String owner, String unitId) {
        boolean exists = false;

        try {
            Cursor cursor = this.dbHelper.getReadableDb().query("app" + this.cacheId, null, "aId = ? " + "and owner = ? " + "and unitId = ?", new String[]{aid, owner, unitId}, null, null,
                    null);
            exists = this.exist(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exists;
    }

    public boolean contains(String aid, String owner, String unitId) {
        return existsByAidOwnerUnit(aid, owner, unitId);
    }

    public boolean add(AppInfo info) {
        return insert(info);
    }

    public boolean existsByAppUrlOwnerUnit(String appUrl, String owner, String unitId) {
        Cursor cursor = this.dbHelper.getReadableDb().query("app" + this.cacheId, null, "appUrl = ? " + "and owner = ? " + "and unitId = ?", new String[]{appUrl, owner, unitId}, null,
                null, null);
        return this.exist(cursor);
    }

    public boolean existsByAppIdOwnerUnit(String appId, String owner, String unitId) {
        Cursor cursor = this.dbHelper.getReadableDb().query("app" + this.cacheId, null, "appId = ? " + "and owner = ? " + "and unitId = ?", new String[]{appId, owner, unitId}, null,
                null, null);
        return this.exist(cursor);
    }

    /**
     * Rewrites every mapped column of the row keyed by aid, owner and unit, including siteOrder
     * from info. It returns true when at least one row changed.
     */
    public synchronized boolean update(AppInfo info) {
        SQLiteDatabase db = this.dbHelper.getWritableDb();
        ContentValues values = this.toContentValues(info);
        return db.update("app" + this.cacheId, values, "aId = ? " + "and owner = ? " + "and unitId = ?", new String[]{info.getAid(), info.getOwner(), info.getUnitId()}) > 0;
    }

    /**
     * Unlike update, this is keyed by appId rather than aid and touches only siteOrder.
     */
    public synchronized boolean updateOrder(String appId, String owner, String unitId, int order) {
        SQLiteDatabase db = this.dbHelper.getWritableDb();
        ContentValues values = new ContentValues();
        values.put(AppTable.COLUMN_SITE_ORDER, order);
        return db.update("app" + this.cacheId, values, "appId = ? " + "and owner = ? " + "and unitId = ?", new String[]{appId, owner, unitId}) > 0;
    }

    /**
     * Parameters arrive as unit then owner, while updateOrder takes owner then unit, and the call
     * below passes them in that order. Nothing runs, and false is returned, when the database is
     * closed, the list is null or owner is empty.
     */
    public synchronized boolean updateOrders(List<String> appIds, String unitId, String owner) {
        boolean updated = false;
        SQLiteDatabase db = this.dbHelper.getWritableDb();
        if (db.isOpen() && appIds != null && !StringUtils2.isEmpty(owner)) {
            db.beginTransaction();

            try {
                int index = 0;
                updated = false;

                Iterator<String> iterator = appIds.iterator();
                while (iterator.hasNext()) {
                    String appId = iterator.next();
                    // Empty ids are skipped without using up a position, so [a, "", b] gives a
                    // order 1 and b order 2.
                    if (StringUtils2.isEmpty(appId)) {
                        continue;
                    }

                    index++;
                    updated = this.updateOrder(appId, owner, unitId, index);
                    // Stops at the first id whose row was not updated. That leaves updated false,
                    // so the transaction is not marked successful and the earlier renumbering is
                    // rolled back.
                    if (!updated) {
                        break;
                    }
                }

                // Commits only when the last update succeeded; a list that is empty or holds only
                // empty ids leaves updated false.
                if (updated) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception e) {
                // the transaction is rolled back, the last result is returned
            } finally {
                db.endTransaction();
            }
        }

        return updated;
    }

    public boolean deleteByAidOwnerUnit(String aid, String owner, String unitId) {
        SQLiteDatabase db = this.dbHelper.getWritableDb();
        int count = db.delete("app" + this.cacheId, "aId = ? " + "and owner = ? " + "and unitId = ?", new String[]{aid, owner, unitId});
        return count > 0;
    }

    public boolean deleteAll() {
        SQLiteDatabase db = this.dbHelper.getWritableDb();
        int count = db.delete("app" + this.cacheId, null, null);
        return count > 0;
    }

    /**
     * An empty owner matches rows whose owner is null, and an empty unitId drops the unit filter.
     * When the database is closed, or the query fails or yields no row, the result is 2147483646,
     * so insert then stores 2147483647.
     */
    public int getMaxOrder(String owner, String unitId) {
        SQLiteDatabase db = this.dbHelper.getReadableDb();
        int maxOrder = 2147483646;
        if (db.isOpen()) {
            List<String> args = new ArrayList<>();
            String ownerClause;
            if (StringUtils3.isEmpty(owner)) {
                ownerClause = AppTable.COLUMN_OWNER + " is null";
            } else {
                ownerClause = AppTable.COLUMN_OWNER + " = ?";
                args.add(owner);
            }
            String unitClause;
            if (StringUtils3.isEmpty(unitId)) {
                unitClause = "";
            } else {
                unitClause = " and " + AppTable.COLUMN_UNIT_ID + " = ?";
                args.add(unitId);
            }
            // Only column names and the table suffix are concatenated; owner and unit go in as
            // bound arguments, in the same order as their placeholders.
            String sql = "select max(" + AppTable.COLUMN_SITE_ORDER + ") from " + "app" + this.cacheId + " where " + ownerClause + unitClause;

            Cursor cursor;
            try {
                cursor = db.rawQuery(sql, args.toArray(new String[0]));
            } catch (Exception e) {
                e.printStackTrace();
                cursor = null;
            }

            if (cursor != null && cursor.moveToFirst()) {
                maxOrder = cursor.getInt(0);
                cursor.close();
            } else {
                maxOrder = 2147483646;
            }
        }

        return maxOrder;
    }

    /**
     * The siteOrder set here from info is overwritten by insert. addState is always written as 1
     * and updateTime as the current epoch milliseconds, so every insert or update marks the row
     * added and refreshes its time.
     */
    private ContentValues toContentValues(AppInfo info) {
        ContentValues values = new ContentValues();
        values.put(AppTable.COLUMN_AID, info.getAid());
        values.put(AppTable.COLUMN_APP_ID, info.getAppId());
        values.put(AppTable.COLUMN_APP_NAME, info.getName());
        values.put(AppTable.COLUMN_CATA_ID, info.getCataId());
        values.put(AppTable.COLUMN_OWNER, info.getOwner());
        values.put(AppTable.COLUMN_UNIT_ID, info.getUnitId());
        values.put(AppTable.COLUMN_SITE_ORDER, info.getOrder());
        values.put(AppTable.COLUMN_APP_URL, info.getUrl());
        values.put(AppTable.COLUMN_AVAILABLE, info.getAvailable());
        values.put(AppTable.COLUMN_RESOURCE_TYPE, info.getResourceType());
        values.put(AppTable.COLUMN_DESCRIPTION, info.getDescription());
        values.put(AppTable.COLUMN_FOCUS, info.getFocus());
        values.put(AppTable.COLUMN_LOGIN_ID, info.getLoginId());
        values.put(AppTable.COLUMN_LOGO_URL, info.getLogoUrl());
        values.put(AppTable.COLUMN_LOGIN_URL, info.getLoginUrl());
        values.put(AppTable.COLUMN_NEED_LOGIN, info.getNeedLogin());
        values.put(AppTable.COLUMN_PROPERTIES, info.getProperties());
        values.put(AppTable.COLUMN_USER_CLIENT_TOOL, info.getUseClientTool());
        values.put(AppTable.COLUMN_OTHER_CONFIG, info.getOtherConfig());
        values.put(AppTable.COLUMN_ADD_STATE, 1);
        values.put(AppTable.COLUMN_UPDATE_TIME, System.currentTimeMillis());
        values.put(AppTable.COLUMN_JSON_STR, info.getJsonStr());
        return values;
    }
}
