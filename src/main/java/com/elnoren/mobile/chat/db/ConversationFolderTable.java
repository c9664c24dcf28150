/*
 * Defines the ConversationFolder table: seven column names, their SQL types in matching order, and
 * the TableContract overrides that hand both arrays out.
 */
package com.elnoren.mobile.chat.db;

import com.elnoren.core.b.TableContract;

/**
 * 消息文件夹数据
 */

public class ConversationFolderTable extends TableContract {

    public static final String TABLE_NAME = "ConversationFolder";

    /**
     * 文件夹ID
     */
    public static final String COLUMN_ID = "id";

    /**
     * 文件夹名称
     */
    public static final String COLUMN_NAME = "name";

    /**
     * 创建时间
     */
    public static final String COLUMN_CREATE_TIME = "create_time";

    /**
     * 更新时间
     */
    public static final String COLUMN_UPDATE_TIME = "update_time";

    /**
     * 父文件夹ID
     */
    public static final String COLUMN_PID = "pid";

    /**
     * 文件夹层级
     */
    public static final String COLUMN_LEVEL = "level";
    /**
     * 忽略标识
     */
    public static final String COLUMN_IGNORED = "ignored";

    /**
     * The order here must match COLUMN_TYPES entry for entry. toContentValues and the mapper use
     * the names, not the positions.
     */
    public static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_NAME,
            COLUMN_CREATE_TIME,
            COLUMN_UPDATE_TIME,
            COLUMN_PID,
            COLUMN_LEVEL,
            COLUMN_IGNORED
    };

    /**
     * Entry i is the type of COLUMNS[i]. For example, index 2 is create_time, which is integer and
     * holds the long value written by the DAO.
     */
    public static final String[] COLUMN_TYPES = {
            " text",
            " text",
            " integer",
            " integer",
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
        // null: no column is declared unique.
        return null;
    }
}
