/*
 * Stores and reads cached Resource rows in the resource table through one application-wide
 * instance, matching rows by the owner, cataId and key triple. Writes build their values in
 * toContentValues, and reads turn cursor rows back into objects through the shared
 * ResourceRowMapper. The _flag column carries a soft state. markDeletedAll rewrites rows with -1,
 * and the query methods keep only rows with _flag >= 0, so those rows drop out of reads.
 * syncByOwner removes rows flagged 1 and returns -1 rows to 0 before it applies an incoming list.
 * Lists come back ordered by folderId ascending, then resOrder descending.
 */
package com.elnoren.mobile.resource.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class ResourceDao extends BaseDao {
    /**
     * The single instance, created lazily by getInstance.
     */
    private static ResourceDao instance;

    private ResourceDao(Context context) {
        super(context);
    }

    /**
     * Keeps the application context instead of the caller's, so the long-lived instance does not
     * hold a short-lived Activity context. Later calls ignore their argument and return the first
     * instance.
     */
    public static ResourceDao getInstance(Context context){
        if(instance == null){
            synchronized(ResourceDao.class){
                if(instance == null){
                    instance = new ResourceDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Built with this DAO and reused by every method that maps full rows.
     */
    private final RowMapper<Resource> rowMapper = new ResourceRowMapper(this);

    /**
     * Writes the ten mapped fields only. subCount, praiseCount, reviewCount and readCount are
     * never set, so inserted rows take their column default of 0.
     */
    private ContentValues toContentValues(Resource resource){
        ContentValues values = new ContentValues();
        values.put(ResourceTable.OWNER, resource.getOwner());
        values.put(ResourceTable.UNIT_ID, resource.getUnitId());
        values.put(ResourceTable.CATA_ID, resource.getCataid());
        values.put(ResourceTable.CATA_NAME, resource.getCataName());
        values.put(ResourceTable.KEY, resource.getKey());
        values.put(ResourceTable.FOLDER_ID, resource.getCfid());
        values.put(ResourceTable.CONTENT, resource.getContent());
        values.put(ResourceTable.RES_ORDER, resource.getOrder());
        values.put(ResourceTable.TOP_SIGN, resource.getTopsign());
        values.put(ResourceTable.FLAG_COLUMN, resource.get_flag());
        return values;
    }

    /**
     * Clears every row of the owner, then inserts the new list in one transaction. An empty list
     * leaves the owner with no rows at all.
     */
    public void replaceForOwner(String owner, List<Resource> resources){
        deleteByOwner(owner);

        SQLiteDatabase database = databaseHolder.getWritableDatabase();
        database.beginTransaction();

        for(Resource resource : resources){
            // An entry with an empty cataId, key or content is silently not stored, and no error
            // reaches the caller.
            if(StringUtils3.isEmpty(resource.getCataid()) || StringUtils3.isEmpty(resource.getKey()) ||
                    StringUtils3.isEmpty(resource.getContent())){
                continue;
            }
            database.insert(
                    ResourceTable.TABLE_NAME,
                    null,
                    toContentValues(resource));
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Replaces by owner, cataId and key: any matching row is deleted, then the resource is
     * inserted. A null owner returns false without touching the database.
     */
    public boolean saveResource(Resource resource){
        boolean saveSuccess = false;
        if(resource.getOwner() == null){
            return false;
        }

        SQLiteDatabase database = databaseHolder.getWritableDatabase();
        deleteResource(resource.getOwner(), resource.getCataid(), resource.getKey());

        long insertId = database.insert(
                ResourceTable.TABLE_NAME,
                null,
                toContentValues(resource));
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        if(insertId >= 0){
            saveSuccess = true;
        }

        return saveSuccess;
    }

    /**
     * Inserts every resource as given in one transaction. Unlike replaceForOwner and saveResource,
     * it neither checks for empty fields nor deletes first.
     */
    public void insertAll(List<Resource> resources){
        SQLiteDatabase database = databaseHolder.getWritableDatabase();
        database.beginTransaction();

        for(Resource resource : resources){
            database.insert(
                    ResourceTable.TABLE_NAME,
                    null,
                    toContentValues(resource));
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Applies an incoming list for one owner in a single transaction. Existing flagged rows are
     * cleaned up first, then each entry is deleted and, if still live, reinserted.
     */
    public void syncByOwner(String owner, List<Resource> resources){
        SQLiteDatabase database = databaseHolder.getWritableDatabase();
        database.beginTransaction();

        // drop rows flagged 1 and reset rows flagged -1 to 0
        database.delete(ResourceTable.TABLE_NAME,
                ResourceTable.OWNER+" = ? AND "+ResourceTable.FLAG_COLUMN+" = 1",
                new String[]{owner});
        // Rows that markDeletedAll hid with -1 become visible again here, before the incoming list
        // is applied.
        ContentValues toNormalValues = new ContentValues();
        toNormalValues.put(ResourceTable.FLAG_COLUMN, 0);
        database.update(ResourceTable.TABLE_NAME, toNormalValues,
                ResourceTable.OWNER+" = ? AND "+ResourceTable.FLAG_COLUMN+" = ?",
                new String[]{owner,"-1"});

        for(Resource resource : resources){
            // The match uses the resource's own owner, not the owner argument. A status of 0 or
            // below therefore works as a delete: status 0 for cataId "c1" and key "k1" removes
            // that row and does not reinsert it.
            database.delete(ResourceTable.TABLE_NAME,
                    ResourceTable.OWNER+" = ? AND "+ResourceTable.CATA_ID+" = ? AND "+ResourceTable.KEY+" = ?",
                    new String[]{resource.getOwner(), resource.getCataid(), resource.getKey()});

            // Entries with status above 0 and non-empty cataId, key and content are reinserted
            // with the values they carry, including their _flag.
            if(resource.getStatus() <= 0 || StringUtils3.isEmpty(resource.getCataid()) ||
                    StringUtils3.isEmpty(resource.getKey())
                    || StringUtils3.isEmpty(resource.getContent())){
                continue;
            }
            database.insert(
                    ResourceTable.TABLE_NAME,
                    null,
                    toContentValues(resource));
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Changes folderId and resOrder of the row matching the triple, and returns true if at least
     * one row changed. _flag is not checked, so hidden rows are updated too.
     */
    public boolean updateFolder(Resource resource){
        SQLiteDatabase database = databaseHolder.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ResourceTable.FOLDER_ID, resource.getCfid());
        values.put(ResourceTable.RES_ORDER, resource.getOrder());
        return database.update(ResourceTable.TABLE_NAME, values,
                "owner = ? AND cataId = ? AND key = ?",
                new String[]{resource.getOwner(), resource.getCataid(), resource.getKey()}) > 0;
    }

    /**
     * Uses the same triple match as updateFolder but replaces only content.
     */
    public boolean updateContent(Resource resource){
        SQLiteDatabase database = databaseHolder.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ResourceTable.CONTENT, resource.getContent());
        return database.update(ResourceTable.TABLE_NAME, values,
                "owner = ? AND cataId = ? AND key = ?",
                new String[]{resource.getOwner(), resource.getCataid(), resource.getKey()}) > 0;
    }

    /**
     * Sets the top sign and moves the row to the next order value, so it comes first in the
     * resOrder-descending lists. For example, with a current highest resOrder of 7, the row gets
     * 8.
     */
    public boolean updateTopSign(String owner, String cataId, String key, int topSign){
        SQLiteDatabase database = databaseHolder.getWritableDatabase();
        int order = getNextOrder();
        ContentValues values = new ContentValues();
        values.put(ResourceTable.TOP_SIGN, topSign);
        values.put(ResourceTable.RES_ORDER, order);
        return database.update(ResourceTable.TABLE_NAME, values,
                "owner = ? AND cataId = ? AND key = ?",
                new String[]{owner, cataId, key}) > 0;
    }

    /**
     * Writes an explicit resOrder on the matching row, and returns true if a row was updated.
     */
    public boolean updateOrder(Resource resource, int order){
        SQLiteDatabase database = databaseHolder.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ResourceTable.RES_ORDER, order);
        return database.update(ResourceTable.TABLE_NAME, values,
                "owner = ? AND cataId = ? AND key = ?",
                new String[]{resource.getOwner(), resource.getCataid(), resource.getKey()}) > 0;
    }

    /**
     * Queries all rows sorted by resOrder descending and adds 1 to the first one's order. An empty
     * table or a failed query yields 0. The maximum spans every owner and every _flag value.
     */
    public int getNextOrder(){
        int order = 0;
        Cursor cursor = null;
        try{
            SQLiteDatabase database = databaseHolder.getReadableDatabase();
            cursor = database.query(ResourceTable.TABLE_NAME, ResourceTable.COLUMNS, null, null, null, null, ResourceTable.RES_ORDER+" DESC");

            if(cursor != null && cursor.moveToNext()){
                order = rowMapper.mapRow(cursor).getOrder()+1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return order;
    }

    /**
     * Returns how many rows were removed, which is 0 when the owner has none.
     */
    public int deleteByOwner(String owner){
        SQLiteDatabase database = databaseHolder.getWritableDatabase();
        return database.delete(ResourceTable.TABLE_NAME,
                "owner = ?",
                new String[]{owner});
    }

    /**
     * Hard delete regardless of _flag; returns true if a row was removed.
     */
    public boolean deleteResource(String owner, String cataId, String key){
        SQLiteDatabase database = databaseHolder.getWritableDatabase();
        return database.delete(ResourceTable.TABLE_NAME,
                "owner = ? AND cataId = ? AND key = ?",
                new String[]{owner, cataId, key}) > 0;
    }

    /**
     * Soft-deletes each resource by replacing its row with a copy whose _flag is -1, which the
     * query methods skip. The caller's object is set to -1 only for the insert and back to 0
     * afterwards, so each passed object ends with _flag 0 whatever it held before.
     */
    public void markDeletedAll(List<Resource> resources){
        SQLiteDatabase database = databaseHolder.getWritableDatabase();
        database.beginTransaction();

        for(Resource resource : resources){
            database.delete(ResourceTable.TABLE_NAME,
                    "owner = ? AND cataId = ? AND key = ?",
                    new String[]{resource.getOwner(), resource.getCataid(), resource.getKey()});

            resource.set_flag(-1);

            database.insert(
                    ResourceTable.TABLE_NAME,
                    null,
                    toContentValues(resource));

            // restore flag to normal
            resource.set_flag(0);
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Removes all of the owner's rows in one folder, passing folderId as its decimal string.
     * Returns true if any row was removed.
     */
    public boolean deleteByFolder(String owner, long folderId){
        SQLiteDatabase database = databaseHolder.getReadableDatabase();
        return database.delete(ResourceTable.TABLE_NAME,
                "owner = ? AND folderId = ?",
                new String[]{owner,""+folderId}) > 0;
    }

    /**
     * Returns the owner's visible rows, grouped by folderId ascending and then ranked by resOrder
     * descending. For example, folderId -1 rows come before folderId 0, and within a folder order
     * 8 precedes order 5. On an exception the trace is printed and the rows read so far are
     * returned.
     */
    public List<Resource> queryByOwner(String owner) {
        List<Resource> resources = new ArrayList<Resource>();
        Cursor cursor = null;
        try{
            cursor = databaseHolder.getReadableDatabase().query(
                    ResourceTable.TABLE_NAME,
                    ResourceTable.COLUMNS,
                    ResourceTable.OWNER + " = ? AND " + ResourceTable.FLAG_COLUMN + " >= 0",
                    new String[]{owner},
                    null,
                    null,
                    ResourceTable.FOLDER_ID+", "+ResourceTable.RES_ORDER+" DESC");
            while(cursor != null && cursor.moveToNext()){
                Resource resource = rowMapper.mapRow(cursor);
                resources.add(resource);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return resources;
    }

    /**
     * Same as queryByOwner except rows with folderId 0 are left out. Rows still at the column
     * default of -1 are kept.
     */
    public List<Resource> queryFoldersByOwner(String owner){
        List<Resource> resources = new ArrayList<Resource>();
        Cursor cursor = null;
        try{
            cursor = databaseHolder.getReadableDatabase().query(ResourceTable.TABLE_NAME,
                    ResourceTable.COLUMNS,
                    ResourceTable.OWNER+" = ? AND "+ResourceTable.FOLDER_ID+" <> 0 AND "+ResourceTable.FLAG_COLUMN+" >= 0",
                    new String[]{owner},
                    null,null,
                    ResourceTable.FOLDER_ID+", "+ResourceTable.RES_ORDER+" DESC");
            while(cursor != null && cursor.moveToNext()){
                Resource resource = rowMapper.mapRow(cursor);
                resources.add(resource);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return resources;
    }

    /**
     * Delegates to findResource with the same arguments.
     */
    public Resource getResource(String owner, String cataId, String key) {
        return findResource(owner, cataId, key);
    }

    /**
     * Returns the first visible row matching the triple, or null when none matches or the query
     * throws.
     */
    public Resource findResource(String owner, String cataId, String key){
        Cursor cursor = null;
        try{
            cursor = databaseHolder.getReadableDatabase().query(
                    ResourceTable.TABLE_NAME,
                    ResourceTable.COLUMNS,
                    ResourceTable.OWNER+" = ? AND "
                            +ResourceTable.CATA_ID+" = ? AND "+ResourceTable.KEY+" = ? AND "
                            + ResourceTable.FLAG_COLUMN + " >= 0",
                    new String[]{owner, cataId, key}, null, null, null);
            if(cursor != null && cursor.moveToNext()){
                return rowMapper.mapRow(cursor);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
    }
    
    /**
     * Returns the owner's visible rows for one category, in the same folder-then-order ranking as
     * queryByOwner.
     */
    public List<Resource> queryByCata(String owner, String cataId) {
        List<Resource> resources = new ArrayList<Resource>();
        Cursor cursor = null;
        try{
            cursor = databaseHolder.getReadableDatabase().query(
                    ResourceTable.TABLE_NAME,
                    ResourceTable.COLUMNS,
                    ResourceTable.OWNER + " = ? AND " + ResourceTable.CATA_ID + " = ? AND "
                            + ResourceTable.FLAG_COLUMN + " >= 0",
                    new String[]{owner, cataId},
                    null,
                    null,
                    ResourceTable.FOLDER_ID+", "+ResourceTable.RES_ORDER+" DESC");
            while(cursor != null && cursor.moveToNext()){
                Resource resource = rowMapper.mapRow(cursor);
                resources.add(resource);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return resources;
    }

    /**
     * Returns visible rows of one folder, ranked by resOrder descending only.
     */
    public List<Resource> queryByFolder(String owner, long folderId){
        List<Resource> resources = new ArrayList<Resource>();
        Cursor cursor = null;
        try{
            cursor = databaseHolder.getReadableDatabase().query(ResourceTable.TABLE_NAME,
                    ResourceTable.COLUMNS,
                    ResourceTable.OWNER+" = ? AND "+ResourceTable.FOLDER_ID+" = ? AND "+ ResourceTable.FLAG_COLUMN + " >= 0",
                    new String[]{owner,""+folderId},
                    null,
                    null,
                    ResourceTable.RES_ORDER+" DESC");
            while(cursor != null && cursor.moveToNext()){
                Resource resource = rowMapper.mapRow(cursor);
                resources.add(resource);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return resources;
    }

    /**
     * Selects only the key column and returns keys in the same ranking as queryByCata.
     */
    public List<String> queryKeysByCata(String owner, String cataId) {
        List<String> idList = new ArrayList<String>();
        Cursor cursor = null;
        try{
            cursor = databaseHolder.getReadableDatabase().query(
                    ResourceTable.TABLE_NAME,
                    new String[]{ResourceTable.KEY},
                    ResourceTable.OWNER + " = ? AND " + ResourceTable.CATA_ID + " = ? AND "
                            + ResourceTable.FLAG_COLUMN + " >= 0",
                    new String[]{owner, cataId},
                    null,
                    null,
                    ResourceTable.FOLDER_ID+", "+ResourceTable.RES_ORDER+" DESC");
            while(cursor != null && cursor.moveToNext()){
                String key = cursor.getString(cursor.getColumnIndex(ResourceTable.KEY));
                idList.add(key);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return idList;
    }

    /**
     * Checks the row count instead of mapping rows. Also returns false when the query throws.
     */
    public boolean existsResource(String owner, String cataId, String key){
        Cursor cursor = null;
        try{
            cursor = databaseHolder.getReadableDatabase().query(
                    ResourceTable.TABLE_NAME,
                    ResourceTable.COLUMNS,
                    ResourceTable.OWNER+" = ? AND "
                            +ResourceTable.CATA_ID+" = ? AND "+ResourceTable.KEY+" = ? AND "
                            + ResourceTable.FLAG_COLUMN + " >= 0",
                    new String[]{owner, cataId, key}, null, null, null);
            if(cursor != null && cursor.getCount() > 0){
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return false;
    }
}
