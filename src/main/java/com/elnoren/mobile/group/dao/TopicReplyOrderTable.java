package com.elnoren.mobile.group.dao;

/**
 * Schema of tb_topic_reply_order in db_group: the reply sort order chosen for each topic (id) of a
 * type.
 */
public final class TopicReplyOrderTable {

    public static final String TABLE_NAME = "tb_topic_reply_order";

    public static final class TopicReplyOrderColumns {
        public static final String[] allColumns = {"_id", "id", "type", "orders"};
    }

    public static String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, type INTEGER, orders INTEGER)";
    }
}
