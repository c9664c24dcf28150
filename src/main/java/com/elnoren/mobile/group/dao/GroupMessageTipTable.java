package com.elnoren.mobile.group.dao;

import com.elnoren.core.b.TableContract;

/**
 * Columns of tb_group_message_tip, one row a user and group.
 */
public final class GroupMessageTipTable extends TableContract {
    public static final String TABLE_NAME = "tb_group_message_tip";

    public static final String[] COLUMNS = {
            "user_id",
            "group_id",
            "group_bbs_id",
            "last_update_time",
            "suppress_tip"
    };

    public static final String[] COLUMN_TYPES = {
            " text",
            " text",
            " text",
            " integer",
            " integer"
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
