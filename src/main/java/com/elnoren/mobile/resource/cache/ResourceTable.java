/*
 * Declares the resource table that ResourceDao writes and ResourceRowMapper reads. Its rows are
 * addressed by owner, cataId and key, and carry folder, order, top sign, content, four counters
 * and the _flag state marker. No unique columns are declared, and the fourteen names and types
 * pair by index.
 */
package com.elnoren.mobile.resource.cache;

import com.elnoren.core.b.TableContract;

public class ResourceTable extends TableContract {
    public static final String TABLE_NAME = "resource";
    public static final String OWNER = "owner";
    public static final String UNIT_ID = "unitId";
    public static final String CATA_ID = "cataId";
    public static final String CATA_NAME = "cataName";
    public static final String KEY = "key";
    public static final String FOLDER_ID = "folderId";
    public static final String CONTENT = "content";
    public static final String RES_ORDER = "resOrder";
    public static final String TOP_SIGN = "topSign";
    public static final String SUB_COUNT = "subCount";
    public static final String PRAISE_COUNT = "praiseCount";
    public static final String REVIEW_COUNT = "reviewCount";
    public static final String READ_COUNT = "readCount";
    /**
     * In ResourceDao, reads keep only rows with _flag >= 0. markDeletedAll writes -1, and
     * syncByOwner deletes rows holding 1.
     */
    public static final String FLAG_COLUMN = "_flag";
    public static String[] COLUMNS = {
        CATA_ID, CATA_NAME, KEY, TOP_SIGN, OWNER, UNIT_ID, RES_ORDER, CONTENT, FOLDER_ID,
        SUB_COUNT, PRAISE_COUNT, REVIEW_COUNT, READ_COUNT,
        FLAG_COLUMN
    };

    /**
     * folderId defaults to -1 and every other integer column to 0, so a row inserted without a
     * folderId value ends up with -1 there.
     */
    public static final String[] COLUMN_TYPES = {
            " text", " text", " text", " integer default 0", " text", " text",
            " integer default 0", " text", " integer default -1", " integer default 0",
            " integer default 0", " integer default 0", " integer default 0",
            " integer default 0"};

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
