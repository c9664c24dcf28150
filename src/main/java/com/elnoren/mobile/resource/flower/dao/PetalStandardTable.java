/*
 * Describes the petal standard table to the shared table code: its name, its column names, a
 * matching array of SQL types, and no unique columns.
 */
package com.elnoren.mobile.resource.flower.dao;

import com.elnoren.core.b.TableContract;

public class PetalStandardTable extends TableContract {
    public static final String TABLE_NAME = "flowerstandanrdvalue";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_PETALS = "petals";  //花瓣数
    public static final String COLUMN_STAGE = "stage";    //阶段
    public static final String COLUMN_FTYPE = "ftype";    //花卉类型
    public static final String COLUMN_SVALUE = "svalue";  //起始值
    public static final String COLUMN_EVALUE = "evalue";  //结束值
    public static final String COLUMN_PETALS_IMG = "petalsImg";  //图片
    public static final String COLUMN_PERCENTAGE = "PERCENTAGE";  //百分比

    /**
     * Parallel to COLUMN_TYPES: each name gets the type at the same index, so petalsImg, seventh
     * here, is the one text column. Reorder both arrays together. COLUMN_ID is not listed.
     */
    public static String[] COLUMN_NAMES = new String[]{
            COLUMN_PETALS,
            COLUMN_STAGE,
            COLUMN_FTYPE,
            COLUMN_SVALUE,
            COLUMN_EVALUE,
            COLUMN_PERCENTAGE,
            COLUMN_PETALS_IMG,
    };

    public static final String[] COLUMN_TYPES = new String[]{
            " integer", " integer", " integer", " integer", " integer", " integer", " text"
    };


    @Override
    public String getTableName() {
        return PetalStandardTable.TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public String[] getColumnTypes() {
        return COLUMN_TYPES;
    }

    @Override
    public String[] getUniqueColumns() {
        // Returns null, so the table declares no unique columns; only the DAO's saveItem checks
        // the type, petals and stage triple before inserting.
        return null;
    }
}
