/*
 * Stores and reads subscriptions in one SQLite table named subscription, through a single
 * process-wide instance that shares a DatabaseHelper. Rows are identified by siteId, unitId and
 * owner. Most reads given a non-null owner also match rows whose owner is null, so shared rows
 * appear next to the user's own, while updates and deletes keyed by owner match it exactly. Query
 * methods build a selection with placeholders, run it, and map each row through toInfo; writes
 * turn an RssCollectionsInfo into column values through toContentValues. Display order lives in
 * siteOrder, which insert, swapOrder, reorder and shiftOrder maintain, and rows with unitId <= 0
 * are matched as public or guest rows that transferGuestSubscriptions can move into a unit.
 */
package com.elnoren.mobile.rss.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：RSS user's subscribed magazines database manipulation.<br>
 * 功能：RSS用户已订阅的刊物数据库操作类<br>
 */
public class SubscriptionDao{

    /**
     * Shared helper from which every method asks for a readable or writable database on each call
     * rather than keeping one open.
     */
    private DatabaseHelper dbHelper;
    /**
     * Created lazily by getInstance and kept for the life of the class.
     */
    private static SubscriptionDao instance;

    private SubscriptionDao(Context context) {
        this.dbHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * Synchronized on the class so two threads cannot each create an instance; the application
     * context is passed on instead of the caller's own context.
     */
    public synchronized static SubscriptionDao getInstance(Context context) {
        if(instance == null) {
            instance = new SubscriptionDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns null when the database is not open, and an empty list when the query fails or the
     * table is empty. No orderBy is given, so rows come in whatever order SQLite returns them.
     */
    public List<RssCollectionsInfo> getAllSubscriptions() {
        Cursor cursor = null;
        List<RssCollectionsInfo> sites = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(!db.isOpen()) {
            return null;
        }
        sites = new ArrayList<RssCollectionsInfo>();
        try {
            // A null column list selects every column, which toInfo needs because it looks each
            // column up by name.
            cursor = db.query("subscription", null, null, null, null, null, null );
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        if(cursor != null) {
            if(cursor .getCount() == 0) {
                cursor .close();
            }else {
                while(cursor .moveToNext()) {
                    sites.add(toInfo(cursor));
                }
                cursor .close();
            }
        }

        return sites;
    }
    /**
     * Returns the siteOrder of the fixed score-inquiry row for the unit, or 0 when the database is
     * closed, the query fails or no row matches. If both an owned row and an ownerless row match,
     * the first row SQLite returns wins.
     */
    public int getScoreInquiryOrder(String unitId, String owner) {
        Cursor cursor = null;
        int order = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()) {
            // The owner test is wrapped in parentheses so its "or" stays inside it; "unitId = ?
            // and owner = ? or owner is null" would also match ownerless rows from every unit.
            String sql = "select siteOrder from subscription where siteId = 'fixed_site_id_score_inquiry' and unitId = ? and (";
            String[] args;
            if (owner == null) {
                sql += "owner is null";
                args = new String[] {unitId};
            } else {
                sql += "owner = ? or owner is null";
                args = new String[] {unitId, owner};
            }
            sql += ")";
            try {
                cursor = db.rawQuery(sql, args);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if(cursor != null) {
                order = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
            }
        }
        return order;
    }


    /**
     * Same matching as getScoreInquiryOrder but over all sites of the unit, sorted by siteOrder
     * ascending; null means the database was closed.
     */
    public List<RssCollectionsInfo> getUnitSubscriptions(String unitId, String owner) {
        Cursor cursor = null;
        List<RssCollectionsInfo> sites = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(!db.isOpen()) {
            return null;
        }
        sites = new ArrayList<RssCollectionsInfo>();
        String selection = "unitId = ? and (";
        String[] selectionArgs;
        if (owner == null) {
            selection += "owner is null";
            selectionArgs = new String[] {unitId};
        } else {
            selection += "owner = ? or owner is null";
            selectionArgs = new String[] {unitId, owner};
        }
        selection += ")";
        try {
            cursor = db.query("subscription", null, selection, selectionArgs, null, null, "siteOrder" );
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        if(cursor != null) {
            if(cursor .getCount() == 0) {
                cursor .close();
            }else {
                while(cursor .moveToNext()) {
                    sites.add(toInfo(cursor));
                }
                cursor .close();
            }
        }

        return sites;
    }
    
    public List<RssCollectionsInfo> getSubscriptionsByResourceTypes(int[] resourceTypes, String unitId, String owner) {
        return getSubscriptionsByResourceTypes(resourceTypes, unitId, owner, false);
    }
    
    /**
     * Matches any of the given resource types, ORed together. For {1, 3} with owner "u" the
     * selection is "(resourceType = ? or resourceType = ? ) and unitId = ? and (owner = ? or owner
     * is null)" with arguments ["1", "3", unitId, "u"]. At least one type is expected, because the
     * first placeholder is always written. desc reverses the siteOrder sort.
     */
    public List<RssCollectionsInfo> getSubscriptionsByResourceTypes(int[] resourceTypes, String unitId, String owner, boolean desc) {
        Cursor cursor = null;
        List<RssCollectionsInfo> sites = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(!db.isOpen()) {
            return null;
        }
        sites = new ArrayList<RssCollectionsInfo>();
        String ownerSelection = "";
        if (owner == null) {
            ownerSelection += "owner is null";
        } else {
            ownerSelection += "owner = ? or owner is null";
        }
        String typeSelection = "resourceType = ? ";
        for(int i = 1;i < resourceTypes.length;++i)
            typeSelection += "or resourceType = ? ";
        String selection = "(" + typeSelection + ") and unitId = ? and (" + ownerSelection + ")"; 
        // One slot per type, one for unitId, and one more for owner only when the owner clause has
        // a placeholder.
        String[] selectionArgs = new String[resourceTypes.length + (owner == null ? 1 : 2)];
        for(int i = 0;i < resourceTypes.length;++i)
            selectionArgs[i] = String.valueOf(resourceTypes[i]);
        selectionArgs[resourceTypes.length] = unitId;
        if (owner != null) {
            selectionArgs[resourceTypes.length + 1] = owner;
        }
        try {
            cursor = db.query("subscription", null, selection, selectionArgs, null, null, "siteOrder" + (desc ? " desc" : "") );
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        if(cursor != null) {
            if(cursor .getCount() == 0) {
                cursor .close();
            }else {
                while(cursor .moveToNext()) {
                    sites.add(toInfo(cursor));
                }
                cursor .close();
            }
        }

        return sites;
    }

    /**
     * Guest rows are those owned by the literal 'guest' that either belong to the unit or have
     * unitId <= 0, sorted by siteOrder.
     */
    public List<RssCollectionsInfo> getGuestSubscriptions(String unitId) {
        Cursor cursor = null;
        List<RssCollectionsInfo> sites = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(!db.isOpen()) {
            return null;
        }
        sites = new ArrayList<RssCollectionsInfo>();
        String selection = "(unitId = ? or unitId<=0) and owner = 'guest'";
        try {
            cursor = db.query("subscription", null, selection, new String[] {unitId}, null, null, "siteOrder" );
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        if(cursor != null) {
            if(cursor .getCount() == 0) {
                cursor .close();
            }else {
                while(cursor .moveToNext()) {
                    sites.add(toInfo(cursor));
                }
                cursor .close();
            }
        }

        return sites;
    }
    /**
     * 获取单位订阅源和公共订阅源 
     */
    public List<RssCollectionsInfo> getUnitAndPublicSubscriptions(String unitId) {
        // There is no owner filter, so rows of every owner in the unit are returned together with
        // every row whose unitId is <= 0.
        Cursor cursor = null;
        List<RssCollectionsInfo> sites = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(!db.isOpen()) {
            return null;
        }
        sites = new ArrayList<RssCollectionsInfo>();
        String selection = "(unitId = ? or unitId<=0)";
        try {
            cursor = db.query("subscription", null, selection, new String[] {unitId}, null, null, "siteOrder" );
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        if(cursor != null) {
            if(cursor .getCount() == 0) {
                cursor .close();
            }else {
                while(cursor .moveToNext()) {
                    sites.add(toInfo(cursor));
                }
                cursor .close();
            }
        }

        return sites;
    }
    

    public List<RssCollectionsInfo> getGuestSubscriptionsByResourceTypes(int[] resourceTypes, String unitId) {
        return getGuestSubscriptionsByResourceTypes(resourceTypes, unitId, false);
    }
    
    /**
     * Guest counterpart of getSubscriptionsByResourceTypes: the type placeholders come first and
     * unitId is bound to the single last slot.
     */
    public List<RssCollectionsInfo> getGuestSubscriptionsByResourceTypes(int[] resourceTypes, String unitId, boolean desc) {
        Cursor cursor = null;
        List<RssCollectionsInfo> sites = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(!db.isOpen()) {
            return null;
        }
        sites = new ArrayList<RssCollectionsInfo>();
        String typeSelection = "resourceType = ? ";
        for(int i = 1;i < resourceTypes.length;++i)
            typeSelection += "or resourceType = ? ";
        String selection = "(" + typeSelection + ") and (unitId = ? or unitId<=0) and owner = 'guest'"; 
        String[] selectionArgs = new String[resourceTypes.length + 1];
        for(int i = 0;i < resourceTypes.length;++i)
            selectionArgs[i] = String.valueOf(resourceTypes[i]);
        selectionArgs[selectionArgs.length - 1] = unitId;
        try {
            cursor = db.query("subscription", null, selection, selectionArgs, null, null, "siteOrder" + (desc ? " desc" : "") );
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        if(cursor != null) {
            if(cursor .getCount() == 0) {
                cursor .close();
            }else {
                while(cursor .moveToNext()) {
                    sites.add(toInfo(cursor));
                }
                cursor .close();
            }
        }

        return sites;
    }

    /**
     * 获取指定的订阅。
     * @param siteId 订阅id。
     * @param unitId 单位id。
     * @param owner 订阅的所有者
     * @return 如存在则返回非null的RssCollectionsInfo对象，否则返回null。
     */
    public RssCollectionsInfo getSubscription(String siteId, String unitId, String owner) {
        // With a non-null owner, an ownerless row for the same site and unit also matches; when
        // several rows match, only the first one returned is mapped.
        Cursor cursor = null;
        RssCollectionsInfo info = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(!db.isOpen()) {
            return null;
        }
        String selection = "siteId = ? and unitId = ? and (";
        String[] selectionArgs;
        if (owner == null) {
            selection += "owner is null";
            selectionArgs = new String[] {siteId, unitId};
        } else {
            selection += "owner = ? or owner is null";
            selectionArgs = new String[] {siteId, unitId, owner};
        }
        selection += ")";
        try {
            cursor = db.query("subscription", null, selection, selectionArgs, null, null, null );
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        if(cursor != null) {
            if(cursor .getCount() == 0) {
                cursor .close();
            }else {
                info = cursor.moveToFirst() ? toInfo(cursor) : null;
                cursor .close();
            }
        }

        return info;
    }

    /**
     * Maps the cursor's current row and does not move it, so callers position it first with
     * moveToNext or moveToFirst. The cursor must include every column read here, as the
     * full-column queries in this class do; a null cursor yields null.
     */
    public RssCollectionsInfo toInfo(Cursor cursor) {
        RssCollectionsInfo info = null;
        if(cursor != null) {
            info = new RssCollectionsInfo();
            info.setSiteId(cursor.getString(cursor.getColumnIndex("siteId")));
            info.setSiteName(cursor.getString(cursor.getColumnIndex("siteName")));
            info.setCateId(cursor.getString(cursor.getColumnIndex("cateId")));
            info.setCateName(cursor.getString(cursor.getColumnIndex("cateName")));
            info.setLogoUrl(cursor.getString(cursor.getColumnIndex("logoUrl")));
            info.setCover(cursor.getString(cursor.getColumnIndex("cover")));
            info.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
            info.setUnitId(cursor.getString(cursor.getColumnIndex("unitId")));
            info.setOrder(cursor.getInt(cursor.getColumnIndex("siteOrder")));
            info.setLastUpdate(cursor.getLong(cursor.getColumnIndex("lastUpdate")));
            info.setResourceType(cursor.getInt(cursor.getColumnIndex("resourceType")));
            info.setReadOffline(cursor.getInt(cursor.getColumnIndex("readOffline")));
            info.setAudioEpisode(cursor.getInt(cursor.getColumnIndex("audioepisode")));
            info.setLastUpdate(cursor.getLong(cursor.getColumnIndex("lastUpdate")));
        }
        return info;
    }

    /**
     * Hands the open cursor to the caller, who must close it. Null means the database was closed
     * or the query threw.
     */
    public Cursor queryByResourceType(int resourceType, String unitId, String owner) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(!db.isOpen()) {
            return null;
        }
        String selection = "resourceType = ? and unitId = ? and (";
        String[] selectionArgs;
        if (owner == null) {
            selection += "owner is null";
            selectionArgs = new String[] {String.valueOf(resourceType), unitId};
        } else {
            selection += "owner = ? or owner is null";
            selectionArgs = new String[] {String.valueOf(resourceType), unitId, owner};
        }
        selection += ")";
        try {
            cursor = db.query("subscription", null, selection, selectionArgs, null, null, null );
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * Same result as exists.
     */
    public boolean contains(String siteId, String unitId, String owner) {
        return exists(siteId, unitId, owner);
    }

    /**
     * True when at least one row matches the same siteId, unitId and owner rule as
     * getSubscription, including an ownerless row when an owner is given.
     */
    public synchronized boolean exists(String siteId, String unitId, String owner) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(!db.isOpen()) {
            return false;
        }
        int count = 0;
        String selection = "siteId = ? and unitId = ? and (";
        String[] selectionArgs;
        if (owner == null) {
            selection += "owner is null";
            selectionArgs = new String[] {siteId, unitId};
        } else {
            selection += "owner = ? or owner is null";
            selectionArgs = new String[] {siteId, unitId, owner};
        }
        selection += ")";
        try {
            cursor = db.query("subscription", null, selection, selectionArgs, null, null, null );
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        if(cursor != null) {
            count = cursor.getCount();
            cursor .close();
        }

        return count > 0;
    }

    /**
     * Rejects a null info or a null siteId. Otherwise an existing match is updated in place
     * through replaceInfo, with the looked-up row as the key, and a missing one is inserted.
     */
    public boolean save(RssCollectionsInfo info) {

        if (info == null) {
            return false;
        }
        if (info.getSiteId() == null) {
            return false;
        }
        RssCollectionsInfo cache = getSubscription(info.getSiteId(), info.getUnitId(), info.getOwner());
        return exists(info.getSiteId(), info.getUnitId(), info.getOwner()) ? replaceInfo(cache, info) : insert(info);
        
    }

    /**
     * Removes every row whose siteOrder is below zero, across all units and owners.
     */
    public synchronized boolean deleteNegativeOrder() {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!db.isOpen()) {
            return false;
        }
        db.execSQL("delete from subscription where siteOrder < 0");
       
        return result;
      
    }
    /**
     * 插入一条订阅。
     * @return true代表插入成功，false表示失败，可能已存在有相同数据的记录或无效的数据。
     */
    public synchronized boolean insert(RssCollectionsInfo info) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!db.isOpen()) {
            return false;
        }

        ContentValues values = toContentValues(info);
        int order = info.getOrder();
        // An order of 0 means append: the new row gets one more than the highest siteOrder for its
        // unit and owner, so a maximum of 4 gives 5. Any non-zero order is stored as given,
        // overriding the value toContentValues put.
        if (order == 0) {
            int maxOrder = getMaxOrder(info.getUnitId(), info.getOwner());
            // A negative maximum is clamped so the row starts at 1. When getMaxOrder falls back to
            // Integer.MAX_VALUE - 1, the row gets Integer.MAX_VALUE.
            if (maxOrder < 0) {
                maxOrder = 0;
            } 
            values.put("siteOrder", Integer.valueOf(maxOrder + 1));
        } else {
            values.put("siteOrder", Integer.valueOf(order));
        }
        try {
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive
            // id counts as success.
            if(db.insert("subscription", null, values ) > 0) {
                result = true;
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }


    /**
     * Returns Integer.MAX_VALUE - 1 when the database is closed or the query yields no row, which
     * leaves room for insert's + 1 without overflowing. An empty unitId drops the unit filter.
     */
    public int getMaxOrder(String unitId, String user) {
        Cursor cursor = null;
        int order = Integer.MAX_VALUE - 1;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()) {
            String sql = "select max(siteOrder) from subscription where ";
            List<String> args = new ArrayList<String>();
            if (user == null) {
                sql += "owner is null";
            } else {
                sql += "owner = ? or owner is null";
                args.add(user);
            }
            if (!StringUtils3.isEmpty(unitId)) {
                sql += " and unitId = ?";
                args.add(unitId);
            }
            try {
                cursor = db.rawQuery(sql, args.toArray(new String[0]));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if(cursor != null && cursor.moveToFirst()) {
                order = cursor.getInt(0);
                cursor.close();
            } else {
                order = Integer.MAX_VALUE - 1;
            }
        }
        return order;
    }


    /**
     * Counts the unit's rows visible to the owner, using the same ownerless-row rule as the other
     * reads; 0 when the database is closed or the query fails.
     */
    public int countSubscriptions(String unitId, String owner) {
        Cursor cursor = null;
        int count = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()) {
            String sql = "select count(*)  from subscription where unitId = ? and (";
            String[] args;
            if (owner == null) {
                sql += "owner is null";
                args = new String[] {unitId};
            } else {
                sql += "owner = ? or owner is null";
                args = new String[] {unitId, owner};
            }
            sql += ")";
            try {
                cursor = db.rawQuery(sql, args);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if(cursor != null) {
                count = cursor .moveToFirst() ? cursor.getInt(0) : 0;
                cursor .close();
            }
        }
        return count;
    }

    /**
     * Exchanges the siteOrder values of two subscriptions inside one transaction, so orders 2 and
     * 5 become 5 and 2. The transaction is committed only when both saves succeed; otherwise
     * endTransaction rolls back, and any exception is swallowed and gives false.
     */
    public synchronized boolean swapOrder(String siteId1, String siteId2, String unitId, String owner) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!db.isOpen()) {
            return false;
        }
        db.beginTransaction();
        boolean r1 = false;
        boolean r2 = false;
        try {
            RssCollectionsInfo info1 = getSubscription(siteId1, unitId, owner);
            RssCollectionsInfo info2 = getSubscription(siteId2, unitId, owner);
            if(info1 != null && info2 != null) {
                int tmp = info1.getOrder();
                int tmp2 = info2.getOrder();
                info1.setOrder(tmp2);
                info2.setOrder(tmp);
                r1 = save(info1);
                r2 = save(info2);
                if(r1 && r2) {
                    db.setTransactionSuccessful();
                }else { 
                    info1.setOrder(tmp);
                    info2.setOrder(tmp2);
                }
            }
        }catch (Exception ex) {

        }finally {
            db.endTransaction();
        }

        // The return value follows the two save results rather than whether the commit was
        // reached.
        if(r1 && r2) {
            result = true;
        }

        return result;
    }

    /**
     * Renumbers the listed sites 1, 2, 3 in list order. Null or unknown ids are skipped without
     * using up a number, so [a, null, unknown, b] gives a = 1 and b = 2. A null or empty owner is
     * rejected.
     */
    public synchronized boolean reorder(List<String> siteIds, String unitId, String owner) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!db.isOpen()) {
            return false;
        }
        if(siteIds == null ||
                owner == null || owner.equals("")) {
            return false;
        }
        db.beginTransaction();
        try {
            int order = 0;
            for(String siteId : siteIds) {
                if(siteId == null) {
                    continue;
                }
                RssCollectionsInfo info = getSubscription(siteId, unitId, owner);
                if(info == null) {
                    continue;
                }
                order++;
                info.setOrder(order);
                // Passing the same object as both old and new updates the row found by its own
                // siteId, unitId and owner.
                result = replaceInfo(info, info);
                // The first failed update stops the loop; result is then false, so the transaction
                // is rolled back and no earlier renumbering is kept.
                if(!result) {
                    break;
                }
            }
            // If no listed id matched any row, result stays false and nothing is committed.
            if(result) {
                db.setTransactionSuccessful();
            }
        }catch(Exception ex) {
            // the result reached before the failure is returned
        }finally {
            db.endTransaction();
        }

        return result;
    }


    /**
     * Adds step to siteOrder for every row of the unit and exact owner whose order is at least
     * from. With from 3 and step 1, orders 3, 4 and 5 become 4, 5 and 6, which frees slot 3; a
     * negative step moves rows down instead. Both numbers are written straight into the SQL text.
     */
    public synchronized void shiftOrder(String unitId, String owner, int from, int step) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!db.isOpen()) {
            return;
        }

        int shift = step;
        String sql = "update subscription set siteOrder = siteOrder + "+shift+" where siteOrder >= "+from+" and unitId = ? and ";
        Object[] bindArgs;
        if (owner == null) {
            sql += "owner is null";
            bindArgs = new Object[] {unitId};
        } else {
            sql += "owner = ? ";
            bindArgs = new Object[] {unitId, owner};
        }
        try {
            db.beginTransaction();
            db.execSQL(sql, bindArgs);
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Writes only the cover column. A null or empty owner both select the ownerless row, and the
     * owner match is exact, so no shared row is touched.
     */
    public synchronized boolean updateCover(RssCollectionsInfo info) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!db.isOpen()) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("cover", info.getCover());
        String selection = "siteId=? and unitId=? and ";
        String[] selectionArgs;
        if (StringUtils3.isEmpty(info.getOwner())) {
            selection += "owner is null";
            selectionArgs = new String[] {info.getSiteId(), info.getUnitId()};
        } else {
            selection += "owner = ? ";
            selectionArgs = new String[] {info.getSiteId(), info.getUnitId(), info.getOwner()};
        }
        try {
            boolean success = db.update("subscription", cv, selection, selectionArgs) > 0;
            result = success;
        } catch (Exception ex) {
            result = false;
            ex.printStackTrace();
        }
        return result;
    }


    /**
     * Writes every field of info into the row identified by old's siteId and unitId and by info's
     * owner, so info may carry a new siteId or unitId. True only when at least one row changed.
     */
    public synchronized boolean replaceInfo(RssCollectionsInfo old, RssCollectionsInfo info) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!db.isOpen()) {
            return false;
        }

        ContentValues values = toContentValues(info);
        String user = info.getOwner();
        String where = "siteId=? and unitId=? and ";
        String[] whereArgs;
        if (user == null) {
            where += "owner is null";
            whereArgs = new String[] { old.getSiteId(), old.getUnitId() };
        } else {
            where += "owner = ? ";
            whereArgs = new String[] { old.getSiteId(), old.getUnitId(), user };
        }
        try {
            boolean success = db.update("subscription", values, where, whereArgs) > 0;
            result = success;
        } catch (Exception ex) {
            result = false;
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Like replaceInfo, but the row is found by info's own siteId, unitId and exact owner.
     */
    public synchronized boolean updateInfo(RssCollectionsInfo info) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!db.isOpen()) {
            return false;
        }

        ContentValues values = toContentValues(info);
        String user = info.getOwner();
        String where = "siteId=? and unitId=? and ";
        String[] whereArgs;
        if (user == null) {
            where += "owner is null";
            whereArgs = new String[] { info.getSiteId(), info.getUnitId() };
        } else {
            where += "owner = ? ";
            whereArgs = new String[] { info.getSiteId(), info.getUnitId(), user };
        }
        try {
            boolean success = db.update("subscription", values, where, whereArgs) > 0;
            result = success;
        } catch (Exception ex) {
            result = false;
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * The second put of lastUpdate replaces the first, so each write through these values stamps
     * the current time. siteOrder is taken from info as it is, and insert may overwrite it.
     */
    private ContentValues toContentValues(RssCollectionsInfo info) {
        ContentValues values = new ContentValues();
        values.put("siteId", info.getSiteId());
        values.put("siteName", info.getSiteName());
        values.put("cateId", info.getCateId());
        values.put("cateName", info.getCateName());
        values.put("logoUrl", info.getLogoUrl());
        values.put("cover", info.getCover());
        values.put("owner", info.getOwner());
        values.put("unitId", info.getUnitId());
        values.put("siteOrder", info.getOrder());
        values.put("lastUpdate", info.getLastUpdate());
        values.put("abstract", info.getAbstracts());
        values.put("readOffline", info.getReadOffline());
        values.put("resourceType", info.getResourceType());
        values.put("audioepisode", info.getAudioEpisode());
        values.put("lastUpdate", System.currentTimeMillis());
        return values;
    }

    /**
     * Deletes only the row with the exact owner (or the ownerless row when owner is null); true
     * when a row was removed.
     */
    public synchronized boolean deleteSubscription(String siteId, String unitId, String owner) {
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!db.isOpen()) {
            return false;
        }
        String where = "siteId = ? and unitId = ? and ";
        String[] whereArgs;
        if (owner == null) {
            where += "owner is null";
            whereArgs = new String[] { siteId, unitId };
        } else {
            where += "owner = ? ";
            whereArgs = new String[] { siteId, unitId, owner };
        }
        try {
            boolean success = db.delete("subscription", where, whereArgs) > 0;
            result = success;
        } catch (Exception ex) {
            result = false;
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes every row of the unit for the exact owner. SQL errors here are not caught and reach
     * the caller.
     */
    public synchronized boolean deleteByUnit(String unitId, String owner) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!db.isOpen()) {
            return false;
        }
        String where = "unitId = ? and ";
        String[] whereArgs;
        if (owner == null) {
            where += "owner is null";
            whereArgs = new String[] { unitId };
        } else {
            where += "owner = ? ";
            whereArgs = new String[] { unitId, owner };
        }
        return db.delete("subscription", where, whereArgs) > 0;
    }

    /**
     * 删除所有的订阅。
     * @return true表示删除成功，否则表示失败。
     */

    public synchronized boolean deleteAll() {
        // Returns false when the table was already empty as well as when the delete fails.
        boolean result = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            try {
                if (db.delete("subscription", null, null) > 0) {
                    result = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public void release() {
    }

    /*
     * 获取离线阅读的
     */

    public List<RssCollectionsInfo> getOfflineSubscriptions(
        String unitId, String usrID) {
        // Only the owner's own rows flagged readOffline = 1 are listed, oldest lastUpdate first.
        // Each result carries just siteId, siteName and resourceType, and null is returned when
        // there are none.
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        if(db.isOpen())
        {
               String where="unitId = ? and owner=? and readOffline= 1";
               Cursor cursor = db.query("subscription", new String[]{"siteId","siteName","resourceType","lastUpdate"}, where, new String[]{unitId,usrID}, null, null, "lastUpdate");
               if(cursor.getCount()==0)
               {
                   cursor.close();
                   return null;
               }
               else
               {
                   List<RssCollectionsInfo> data=new ArrayList<RssCollectionsInfo>();
                   while(cursor.moveToNext())
                   {
                       RssCollectionsInfo node=new RssCollectionsInfo();
                       node.setSiteId(cursor.getString(0));
                       node.setSiteName(cursor.getString(1));
                       node.setResourceType(cursor.getInt(2));
                       data.add(node);
                   }
                   cursor.close();
                   return data;
               }
        }
        return null;
    }



      //添加离线阅读的
    public synchronized boolean markReadOffline(String unitId, String usrID, String siteId)
    {
        // Stamping lastUpdate with the current time puts the site last in getOfflineSubscriptions'
        // order. Returns true whenever the database is open, even if no row matched.
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        if(!db.isOpen())
            return false;
        String sql="update subscription set readOffline=1,lastUpdate="+System.currentTimeMillis()+" where unitId=? and owner=? and siteId=?";
        db.execSQL(sql, new Object[] {unitId, usrID, siteId});
        return true;
    }


    //移除离线阅读的
  public synchronized  boolean unmarkReadOffline(String unitId, String usrID, String siteId)
  {
      // Clears the flag but leaves lastUpdate as it was.
      SQLiteDatabase db=dbHelper.getWritableDatabase();
      if(!db.isOpen())
          return false;
      String sql="update subscription set readOffline=0 where unitId=? and owner=? and siteId=?";
      db.execSQL(sql, new Object[] {unitId, usrID, siteId});
      return true;
  }
     //转换访客订阅
    public synchronized  boolean transferGuestSubscriptions(String usrID,String unitId)
  {
      // Moves every row of the given owner with unitId <= 0 into the unit and refreshes
      // lastUpdate, so those rows stop matching the unitId <= 0 branch of the guest and public
      // queries. Only an SQLException gives false.
      boolean result=false;
      SQLiteDatabase db=dbHelper.getWritableDatabase();
      if(!db.isOpen()) {
          return false;
      }
      String sql="update subscription set unitId=?, lastUpdate="+System.currentTimeMillis() + " where owner=? and unitId<=0";
      try {
          db.execSQL(sql, new Object[] {unitId, usrID});
          result=true;
      } catch (SQLException e){
          result=false;
      }
        return result;
  }


    public synchronized  boolean deleteFixedSites()
    {
        // Removes every row whose siteId starts with the fixed-site prefix, across all units and
        // owners; true when any row was deleted.
        SQLiteDatabase db=dbHelper.getWritableDatabase();
        if(!db.isOpen()) {
            return false;
        }
        int ret= db.delete("subscription", "siteId like 'fixed_site_id%'", null);

        return ret>0;
    }




    /**
     * Same result as updateAudioEpisode.
     */
    public boolean updateEpisode(int audioNum, String siteId) {
        return updateAudioEpisode(audioNum, siteId);
    }

    /**
     * Sets the episode count on every row with this siteId, whatever its unit or owner. The number
     * goes straight into the SQL text, and false means only that execSQL threw.
     */
    public synchronized boolean updateAudioEpisode(int audioNum,String siteId)
  {
      SQLiteDatabase db=dbHelper.getWritableDatabase();
      if(!db.isOpen())
          return false;
      String sql="update subscription set audioepisode="+audioNum+" where siteId=?";
      boolean success=false;
      try{
          db.execSQL(sql, new Object[] {siteId});
          success=true;
      }catch (SQLException ex)
      {
          success=false;
      }
      return success;
  }


}
