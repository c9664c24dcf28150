/*
 * Describes the local unit table for the TableContract base: its name, its column names and its
 * column types.
 */
package com.elnoren.mobile.unit.db;

import com.elnoren.core.b.TableContract;

public final class UnitTable extends TableContract {

  public static final String TABLE_NAME = "unit";

  public static final String COLUMN_ID = "id";
  public static final String COLUMN_NAME = "name";
  public static final String COLUMN_DOMAIN = "domain";
  public static final String COLUMN_DXFID = "dxfid";
  public static final String COLUMN_PID = "pid";
  public static final String COLUMN_ALLIANCE_NAME = "allianceName";
  public static final String COLUMN_ALLOW_JOIN = "allowJoin";
  public static final String COLUMN_LOGIN_TYPE = "loginType";

  /**
   * COLUMNS and COLUMN_TYPES are parallel arrays, so a new column goes at the same index in both;
   * for example, index 6 pairs allowJoin with integer.
   */
  public static final String[] COLUMNS = new String[] { COLUMN_ID,
      COLUMN_NAME, COLUMN_DOMAIN, COLUMN_DXFID, COLUMN_PID,
      COLUMN_ALLIANCE_NAME, COLUMN_ALLOW_JOIN, COLUMN_LOGIN_TYPE };

  public static final String[] COLUMN_TYPES = new String[] { " text", " text", " text", " text", " text",
      " text", " integer", " integer" };

  @Override
  public String[] getColumnNames() {
    return COLUMNS;
  }

  @Override
  public String[] getIndexes() {
    return COLUMN_TYPES;
  }

  @Override
  public String getTableName() {
    return TABLE_NAME;
  }

  @Override
  public String[] getUniqueColumns() {
    // No column is declared unique, so repeated ids are not rejected by this contract.
    return null;
  }

}
