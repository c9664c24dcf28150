/*
 * Describes the contact_department table as eight column names with a type string at the same
 * index, and rebuilds the table from scratch on upgrades that start below version 14.
 */
package com.elnoren.mobile.contacts.dao;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableContract;
import com.elnoren.core.b.TableHelper;

public class ContactGroupTable extends TableContract {
    public final static String TABLE_NAME = "contact_department";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_PID = "pid";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_CUSTOM = "custom";
    public static final String COLUMN_CREATOR_ID = "creatorid";
    public static final String COLUMN_USER_COUNT = "usercount";

    public final static String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_LEVEL,
            COLUMN_PID,
            COLUMN_TYPE,
            COLUMN_CUSTOM,
            COLUMN_CREATOR_ID,
            COLUMN_USER_COUNT
    };

    /**
     * Holds one type per COLUMNS entry, in the same order: name is text and the other seven
     * columns are integer.
     */
    public final static String[] COLUMN_TYPES = {
            " integer",
            " text",
            " integer",
            " integer",
            " integer",
            " integer",
            " integer",
            " integer",
    };
    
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

    /**
     * Any upgrade from a version below 14 drops the table, which discards its rows, then creates
     * it again from this contract and returns true. From 14 onward it returns false and leaves the
     * table untouched. For example, 13 to 20 rebuilds the table, while 14 to 20 does not.
     */
    @Override
    public boolean shouldUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
        if (oldVersion < 14) {
        	TableHelper.dropTable(database, getTableName());
        	TableHelper.createTable(database, this, getTableName());
            return true;
        }
        return false;
    }
}
