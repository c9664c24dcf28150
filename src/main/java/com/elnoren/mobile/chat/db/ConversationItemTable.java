/*
 * Declares the ConversationItem schema of six columns and their SQL types in matching order. This
 * includes the uid column the DAO uses to keep accounts apart.
 */
package com.elnoren.mobile.chat.db;

import com.elnoren.core.b.TableContract;

/**
 * 消息文件夹中的条目数据
 */

public class ConversationItemTable extends TableContract {

    public static final String TABLE_NAME = "ConversationItem";

    /**
     * 会话ID
     */
    public static final String COLUMN_ID = "id";

    /**
     * 会话类型
     */
    public static final String COLUMN_TYPE = "type";

    /**
     * 更新时间
     */
    public static final String COLUMN_UPDATE_TIME = "update_time";

    /**
     * 所属文件夹ID
     */
    public static final String COLUMN_FOLDER_ID = "folderId";

    /**
     * 是否删除会话
     */
    public static final String COLUMN_IS_DEL_CONVERSATION = "isDelConversation";

    /**
     * 账户标识，用于区分不同账户下创建的记录
     */
    public static final String COLUMN_UID = "uid";

    /**
     * Must stay aligned with COLUMN_TYPES by index. id, type and uid together identify a row in
     * the DAO.
     */
    public static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_TYPE,
            COLUMN_UPDATE_TIME,
            COLUMN_FOLDER_ID,
            COLUMN_IS_DEL_CONVERSATION,
            COLUMN_UID
    };

    /**
     * Entry i is the SQL type of COLUMNS[i]. type, update time and the delete flag are integers.
     */
    public static final String[] COLUMN_TYPES = {
            " text",
            " integer",
            " integer",
            " text",
            " integer",
            " text"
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
