/*
 * Stores UnitInfo rows in the local unit table through the BaseDao helper. Objects are converted
 * to ContentValues on the way in and read back through UNIT_MAPPER on the way out. Lookups,
 * updates and deletes are keyed on the id column, and the read methods hand their cursor to the
 * base class's get or exist.
 */
package com.elnoren.mobile.unit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.unit.UnitInfo;

public class UnitDao extends BaseDao {
  
  public static final RowMapper<UnitInfo> UNIT_MAPPER = new UnitRowMapper();
  
  private static UnitDao instance;
  
  /**
   * Lazily creates one instance bound to the application context, so holding it does not keep an
   * activity alive; the null check is repeated inside the lock before creating.
   */
  public static UnitDao getInstance(Context context) {
    if (instance == null) {
      synchronized (UnitDao.class) {
        if (instance == null) {
          instance = new UnitDao(context.getApplicationContext());
        }
      }
    }
    return instance;
  }
  
  private UnitDao(Context context) {
    super(context);
  }

  /**
   * Queries the whole table with no filter or ordering.
   */
  public UnitInfo queryUnit() {
    Cursor cursor = dbHelper.getReadable().query(UnitTable.TABLE_NAME, null, 
        null, null, null, null, null);
    return get(cursor, UNIT_MAPPER);
  }

  public UnitInfo getUnitById(String id) {
    Cursor cursor = dbHelper.getReadable().query(UnitTable.TABLE_NAME, null, 
        UnitTable.COLUMN_ID + " = ?", new String[] { id }, null, null, null);
    return get(cursor, UNIT_MAPPER);
  }

  /**
   * No check for an existing id is made here, and the table declares no unique columns; the result
   * is true when the insert reports a row id above zero.
   */
  public boolean insertUnit(UnitInfo unit) {
    return dbHelper.getWritable().insert(UnitTable.TABLE_NAME, null, 
        toContentValues(unit)) > 0;
  }

  public boolean updateUnit(UnitInfo unit) {
    return dbHelper.getWritable().update(UnitTable.TABLE_NAME, toContentValues(unit), 
        UnitTable.COLUMN_ID + " = ?", new String[] { unit.getId() }) > 0;
  }

  public boolean existsUnit(String id) {
    Cursor cursor = dbHelper.getReadable().query(UnitTable.TABLE_NAME, null, 
        UnitTable.COLUMN_ID + " = ?", new String[] { id }, null, null, null);
    return exist(cursor);
  }

  public boolean deleteUnitById(String id) {
    return dbHelper.getWritable().delete(UnitTable.TABLE_NAME, 
        UnitTable.COLUMN_ID + " = ?", new String[] { id }) > 0;
  }
  
  public boolean deleteAllUnits() {
    return dbHelper.getWritable().delete(UnitTable.TABLE_NAME, null, null) > 0;
  }
  
  private ContentValues toContentValues(UnitInfo unit) {
    ContentValues cv = new ContentValues();
    cv.put(UnitTable.COLUMN_ID, unit.getId());
    cv.put(UnitTable.COLUMN_NAME, unit.getName());
    cv.put(UnitTable.COLUMN_DOMAIN, unit.getDomain());
    cv.put(UnitTable.COLUMN_DXFID, unit.getDxfid());
    cv.put(UnitTable.COLUMN_PID, unit.getPid());
    cv.put(UnitTable.COLUMN_ALLIANCE_NAME, unit.getAllianceName());
    // allowJoin is stored as 1 or 0 because the column is an integer; UnitRowMapper reads any
    // non-zero value back as true.
    cv.put(UnitTable.COLUMN_ALLOW_JOIN, unit.isAllowJoin() ? 1 : 0);
    cv.put(UnitTable.COLUMN_LOGIN_TYPE, unit.getLoginType());
    return cv;
  }
  
}
