/*
 * Maps the current cursor row of the unit table to a UnitInfo, reading each column by name through
 * the AbstractRowMapper helpers. It mirrors UnitDao.toContentValues, so a column added to one must
 * be added to the other.
 */
package com.elnoren.mobile.unit.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.unit.UnitInfo;

final class UnitRowMapper extends AbstractRowMapper {

  @Override
  public Object mapRow(Cursor cursor) throws SQLiteException {
    return toUnitInfo(cursor);
  }

  public UnitInfo toUnitInfo(Cursor cursor) throws SQLiteException {
    UnitInfo unit = new UnitInfo();
    unit.setId(getString(cursor, UnitTable.COLUMN_ID));
    unit.setName(getString(cursor, UnitTable.COLUMN_NAME));
    unit.setDomain(getString(cursor, UnitTable.COLUMN_DOMAIN));
    unit.setDxfid(getString(cursor, UnitTable.COLUMN_DXFID));
    unit.setPid(getString(cursor, UnitTable.COLUMN_PID));
    unit.setAllianceName(getString(cursor, UnitTable.COLUMN_ALLIANCE_NAME));
    // Any non-zero stored value reads back as true.
    unit.setAllowJoin(getInt(cursor, UnitTable.COLUMN_ALLOW_JOIN) != 0);
    unit.setLoginType(getInt(cursor, UnitTable.COLUMN_LOGIN_TYPE));
    return unit;
  }

}
