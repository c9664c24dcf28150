package com.gartetor.weibo.store;

/**
 * A table of the weibo database: its name and its columns with their types.
 */
public abstract class TableSpec {

    protected String[] columns;
    protected String[] columnTypes;

    public abstract String getTableName();

    public String[] getColumns() {
        return columns;
    }

    public String[] getColumnTypes() {
        return columnTypes;
    }
}
