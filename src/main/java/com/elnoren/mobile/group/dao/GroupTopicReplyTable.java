package com.elnoren.mobile.group.dao;

import com.elnoren.core.b.TableContract;

/**
 * Columns of the group_topic_reply tables (one per group key), the reply draft of each topic, keyed
 * by the topic id kept in groupId.
 */
public final class GroupTopicReplyTable extends TableContract {

    public static final String[] COLUMNS = {
            "groupId",
            "replyContent",
            "atTo",
            "images",
            "updateTime"
    };

    public static final String[] COLUMN_TYPES = {
            TEXT_TYPE,
            TEXT_TYPE,
            TEXT_TYPE,
            TEXT_TYPE,
            INTEGER_TYPE
    };

    @Override
    public String getTableName() {
        return "group_topic_reply";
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
        return null;
    }
}
