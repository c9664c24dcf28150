/*
 * Describes the threadlog table: text id, msg and puid columns plus an integer create_time, no
 * unique columns, and an upgrade hook that always returns false without touching the database.
 */
package com.elnoren.mobile.note.db;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableContract;

public class ThreadLogTable extends TableContract {
    public static final String TABLE_NAME = "threadlog";

    public static final String ID = "id";
    public static final String MSG = "msg";
    public static final String PUID = "puid";
    public static final String CREATE_TIME = "create_time";

    public static final String[] COLUMNS = {ID, MSG, PUID, CREATE_TIME};
    /**
     * Index-aligned with COLUMNS, so create_time at index 3 takes integer; adding a column needs
     * an entry in both arrays.
     */
    public static final String[] COLUMN_TYPES = {" text", " text", " text", " integer"};

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String[] getIndexes() {
        return COLUMN_TYPES;
    }

    @Override
    public String[] getUniqueColumns() {
        return null;
    }

    @Override
    public boolean shouldUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return false;
    }

}
