/*
 * Declares the contract for the topic_reply_cache table: its name, nine columns and their SQL
 * types, handed out through the TableContract getters.
 */
package com.elnoren.mobile.group.dao;

import com.elnoren.core.b.TableContract;

/**
 * Columns of topic_reply_cache, the draft reply of one user in one group.
 */
public final class TopicReplyCacheTable extends TableContract {
    public static final String TABLE_NAME = "topic_reply_cache";

    /**
     * COLUMNS and COLUMN_TYPES pair up by index, so adding or moving a column means changing both
     * arrays; for example topicId at index 2 is INTEGER_TYPE and replyContent at index 5 is
     * TEXT_TYPE.
     */
    public static final String[] COLUMNS = {
            "uid",
            "groupId",
            "topicId",
            "parentId",
            "parentName",
            "replyContent",
            "atTo",
            "images",
            "updateTime"
    };

    public static final String[] COLUMN_TYPES = {
            TEXT_TYPE,
            TEXT_TYPE,
            INTEGER_TYPE,
            INTEGER_TYPE,
            TEXT_TYPE,
            TEXT_TYPE,
            TEXT_TYPE,
            TEXT_TYPE,
            INTEGER_TYPE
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
    public String[] getColumnTypes() {
        return COLUMN_TYPES;
    }

    @Override
    public String[] getUniqueColumns() {
        // No columns are named as unique for this table.
        return null;
    }
}
