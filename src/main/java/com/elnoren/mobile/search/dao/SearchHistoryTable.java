package com.elnoren.mobile.search.dao;

import com.elnoren.core.b.TableContract;

/**
 * The keywords searched, one row for each kind of search (type) and keyword.
 */
public class SearchHistoryTable extends TableContract {
    public static final String TABLE_NAME = "search_history";
    public static final String COLUMN_KEYWORD = "keyword";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_TIME = "time";

    private static final String[] COLUMNS = {COLUMN_KEYWORD, COLUMN_TYPE, COLUMN_COUNT, COLUMN_TIME};
    private static final String[] COLUMN_TYPES = {TEXT_TYPE, INTEGER_TYPE, INTEGER_TYPE, INTEGER_TYPE};

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMNS;
    }

    @Override
    public String[] getUniqueColumns() {
        return null;
    }

    /** The column types, as TableHelper reads them. */
    @Override
    public String[] getIndexes() {
        return COLUMN_TYPES;
    }
}
