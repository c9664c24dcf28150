/*
 * Declares the ChatGroupInfo schema: the column names and, at the same positions, their SQL types,
 * handed out through the TableContract overrides.
 */
package com.elnoren.mobile.chat.db;

import com.elnoren.core.b.TableContract;

/**
 * 群聊信息表
 */

public class ChatGroupTable extends TableContract {

    public static final String TABLE_NAME = "ChatGroupInfo";

    /**
     * ID
     */
    public static final String COLUMN_ID = "id";

    /**
     * 聊天室成员
     */
    public static final String COLUMN_MEMBERS = "members";

    /**
     * 聊天室成员数量
     */
    public static final String COLUMN_MEMBERS_SIZE = "members_size";


    public static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_MEMBERS,
            COLUMN_MEMBERS_SIZE
    };

    /**
     * Entry i is the type of COLUMNS[i]. Keep both arrays the same length and in the same order
     * when adding a column.
     */
    public static final String[] COLUMN_TYPES = {
            " text",
            " text",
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
        // null: no column is declared unique.
        return null;
    }
}
