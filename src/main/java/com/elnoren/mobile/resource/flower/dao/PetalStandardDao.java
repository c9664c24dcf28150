/*
 * Stores and looks up petal standard rows in SQLite through one process-wide DAO instance. In
 * practice a row is keyed by the combination of flower type, petal count and stage. saveItem
 * checks that triple with existsItem, then either updates the matching rows or inserts a new one.
 * Reads use the readable database and turn rows into items through one PetalStandardRowMapper
 * built per DAO. Writes use the writable database, share toContentValues, and synchronize on the
 * DAO instance.
 */
package com.elnoren.mobile.resource.flower.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.resource.flower.PetalStandardValueItem;

import java.util.List;

public class PetalStandardDao extends BaseDao {

    private static PetalStandardDao instance;

    /**
     * Built once in the constructor and reused by listByType for every row it maps.
     */
    private final RowMapper<PetalStandardValueItem> rowMapper;

    private PetalStandardDao(Context context) {
        super(context);
        rowMapper = new PetalStandardRowMapper(this);
    }

    /**
     * Creates the instance lazily with a double check. It stores the application context rather
     * than the caller's, so an Activity passed in here is not held by the singleton.
     */
    public static PetalStandardDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PetalStandardDao.class) {
                if (instance == null) {
                    instance = new PetalStandardDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The check and the write run under the instance lock, so two saves of the same triple through
     * this DAO cannot both see it as absent and both insert. Example: type 3, 5 petals, stage 2
     * already stored goes to updateItem; otherwise it goes to insertItem.
     */
    public synchronized boolean saveItem(PetalStandardValueItem item) {
        if (existsItem(item)) {
            return updateItem(item);
        } else {
            return insertItem(item);
        }
    }

    public boolean existsItem(PetalStandardValueItem item) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        // Matches all three key columns with bound string arguments; for type 3, 5 petals and
        // stage 2 the arguments are {"3", "5", "2"}.
        Cursor cursor = db.query(PetalStandardTable.TABLE_NAME, null, PetalStandardTable.COLUMN_FTYPE + " = ? and " + PetalStandardTable.COLUMN_PETALS + " = ? and " + PetalStandardTable.COLUMN_STAGE + " = ?",
                new String[]{item.getFlowerType() + "", item.getPetals() + "", item.getStage() + ""}, null, null, null);
        return exist(cursor);
    }

    public boolean hasRecords() {
        SQLiteDatabase db = dbHelper.getReadableDb();
        // There is no selection, so any single row in the table makes the result true.
        Cursor cursor = db.query(PetalStandardTable.TABLE_NAME, null, null, null, null, null, null);
        return exist(cursor);
    }
    public boolean existsForFlowerTypes(int flowerType1, int flowerType2) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        // True when at least one row has either flower type. The two int values are written
        // straight into the where clause instead of being bound.
        Cursor cursor = db.query(PetalStandardTable.TABLE_NAME, null, PetalStandardTable.COLUMN_FTYPE + " = " + flowerType1 + " or " + PetalStandardTable.COLUMN_FTYPE + " = " + flowerType2,
                null, null, null, null);
        return exist(cursor);
    }

    public synchronized boolean insertItem(PetalStandardValueItem item) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues cv = toContentValues(item);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so a positive id means
        // success.
        return db.insert(PetalStandardTable.TABLE_NAME, null, cv) > 0;
    }

    public synchronized boolean updateItem(PetalStandardValueItem item) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        ContentValues cv = toContentValues(item);
        // Updates every row matching the triple and overwrites all six mapped columns; returns
        // false when nothing matched.
        int i = db.update(PetalStandardTable.TABLE_NAME, cv, PetalStandardTable.COLUMN_FTYPE + " = ? and " + PetalStandardTable.COLUMN_PETALS + " = ? and " + PetalStandardTable.COLUMN_STAGE + " = ?",
                new String[]{item.getFlowerType() + "", item.getPetals() + "", item.getStage() + ""});
        return i > 0;
    }

    public List<PetalStandardValueItem> listByType(int flowerType) {
        SQLiteDatabase db = dbHelper.getReadableDb();
        // Rows are sorted by petal count, then by stage, so for one flower type they come back as
        // (1,1), (1,2), (2,1) and so on.
        Cursor cursor = db.query(PetalStandardTable.TABLE_NAME, null, PetalStandardTable.COLUMN_FTYPE + " = ? ", new String[]{flowerType + ""},
                null, null, PetalStandardTable.COLUMN_PETALS + ", " + PetalStandardTable.COLUMN_STAGE);
        return query(cursor, rowMapper);
    }

    /**
     * Takes the type as a string and binds it as the only argument; returns false when no row had
     * that type.
     */
    public synchronized boolean deleteByType(String flowerType) {
        SQLiteDatabase db = dbHelper.getWritableDb();
        int i = db.delete(PetalStandardTable.TABLE_NAME, PetalStandardTable.COLUMN_FTYPE + " = ? ", new String[]{flowerType});
        return i > 0;
    }

    public synchronized boolean deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDb();
        // A null where clause deletes every row; returns false when the table was already empty.
        int i = db.delete(PetalStandardTable.TABLE_NAME, null, null);
        return i > 0;
    }

    /**
     * The id and petals image columns are never put here, so inserts do not set them and updates
     * leave them unchanged.
     */
    private ContentValues toContentValues(PetalStandardValueItem item) {
        ContentValues cv = new ContentValues();
        cv.put(PetalStandardTable.COLUMN_PETALS, item.getPetals());
        cv.put(PetalStandardTable.COLUMN_STAGE, item.getStage());
        cv.put(PetalStandardTable.COLUMN_FTYPE, item.getFlowerType());
        cv.put(PetalStandardTable.COLUMN_SVALUE, item.getSvalue());
        cv.put(PetalStandardTable.COLUMN_EVALUE, item.getEvalue());
        cv.put(PetalStandardTable.COLUMN_PERCENTAGE, item.getPercentage());
        return cv;
    }
}
