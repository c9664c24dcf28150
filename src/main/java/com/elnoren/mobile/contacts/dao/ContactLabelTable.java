/*
 * Describes the PersonGroup table, which PersonGroupDao fills and PersonGroupRowMapper reads, as
 * six column names with a type string at the same index.
 */
package com.elnoren.mobile.contacts.dao;

import com.elnoren.core.b.TableContract;

public class ContactLabelTable extends TableContract {
    public final static String TABLE_NAME = "PersonGroup";

    public static final String COLUMN_ID = "id";			// 组 id
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_CNT = "cnt";			// 数目
    public static final String COLUMN_NORDER = "norder";
    /**
     * Unlike in the contact tables, the time columns here are spelled with an underscore, and
     * PersonGroupRowMapper reads them under these exact names.
     */
    public static final String COLUMN_INSERT_TIME = "insert_time";
    public static final String COLUMN_UPDATE_TIME = "update_time";

    public final static String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_CNT,
            COLUMN_NORDER,
            COLUMN_INSERT_TIME,
            COLUMN_UPDATE_TIME
    };

    /**
     * Lines up index for index with COLUMNS: name is text and the other five columns are integer.
     * No shouldUpgrade override exists, so the inherited upgrade behaviour applies.
     */
    public final static String[] COLUMN_TYPES = {
            " integer",
            " text",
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

}
