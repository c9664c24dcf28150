/*
 * Defines the schema names shared by the message center database: the file name and version, three
 * table names, and one nested column class per table. The helper builds its CREATE TABLE and
 * upgrade SQL from these constants, and the DAO builds its queries and ContentValues from them.
 * Renaming a column here therefore changes both the stored schema and every query at once. Each
 * column class inherits _ID from BaseColumns as the local autoincrement key, separate from the
 * "id" column that holds the message or category identifier. Each class also lists _ID first in
 * its PROJECTION array, which the DAO passes to query().
 */
package com.elnoren.mobile.messagecenter;

import android.provider.BaseColumns;

/**
 * Holds only static constants; the private constructor keeps it from being instantiated, and each
 * nested column class does the same.
 */
public class MessageCenterContract {

    /**
     * The helper's onUpgrade only has a step for an old version of 1, so raising this number needs
     * a matching case there, or existing databases open with their tables unchanged.
     */
    public static final int DATABASE_VERSION = 2;
    /**
     * Used by the helper's one-argument constructor; the other constructors can open a different
     * file with the same schema.
     */
    public static final String DATABASE_NAME = "db_message_center";

    /**
     * 信息中心信息类型表
     */
    public static final String TABLE_CATEGORY = "tb_message_category";

    /**
     * 信息中心信息表
     */
    public static final String TABLE_PROFILE = "tb_message_profile";

    /**
     * Holds message contents that the DAO looks up by msg_id; its rows carry their own cate_id and
     * type_id columns instead of referring to a profile row.
     */
    public static final String TABLE_BODY = "tb_message_body";

    private MessageCenterContract() {
    }

    /**
     * 消息列表索引类
     *
     */
    public static final class MessageProfileColumns implements BaseColumns {

        // 私有化构造方法
        private MessageProfileColumns() {
        }

        /**
         * 表名
         */
        public static final String TABLE_NAME = TABLE_PROFILE;

        /**
         * 消息唯一Id
         */
        public static final String ID = "id";

        /**
         * 用户Id
         */
        public static final String UID = "uid";

        /**
         * 消息类型Id
         */
        public static final String CATA_ID = "cata_id";

        /**
         * 消息自定分类Id
         */
        public static final String TYPE_ID = "type_id";

        /**
         * 消息自定分类名称
         */
        public static final String TYPE_NAME = "type_name";

        /**
         * 消息标题
         */
        public static final String TITLE = "title";

        /**
         * 消息发送者Id
         */
        public static final String SENDER = "sender";

        /**
         * 消息发送者昵称
         */
        public static final String SENDER_NAME = "sender_name";

        /**
         * 消息发送时间戳
         */
        public static final String SEND_TIME = "send_time";

        /**
         * 消息过期时间戳
         */
        public static final String END_TIME = "end_time";

        /**
         * 消息更新时间戳
         */
        public static final String UPDATE_TIME = "update_time";

        /**
         * 消息描述
         */
        public static final String DESCRIPTION = "description";

        /**
         * 消息体
         */
        public static final String BODY = "body";

        /**
         * 消息图片Logo
         */
        public static final String LOGO_IMG = "logo_img";

        /**
         * 消息是否有效
         */
        public static final String INVALID = "invalid";

        /**
         * 消息是否未阅读
         */
        public static final String UNREAD = "unread";

        /**
         * 字段数据集，用于查表时使用，如：query()方法
         */
        public static final String[] PROJECTION = new String[]{_ID, ID, UID,
                CATA_ID, TYPE_ID, TYPE_NAME, TITLE, SENDER, SENDER_NAME,
                SEND_TIME, END_TIME, UPDATE_TIME, DESCRIPTION, BODY, LOGO_IMG,
                INVALID, UNREAD};
    }

    /**
     * 消息分类表索引
     *
     */
    public static final class MessageCategoryColumns implements BaseColumns {

        // 私有化构造方法
        private MessageCategoryColumns() {
        }

        /**
         * 表名
         */
        public static final String TABLE_NAME = TABLE_CATEGORY;

        /**
         * 消息分类唯一Id
         */
        public static final String ID = "id";

        /**
         * 消息分类名称
         */
        public static final String NAME = "name";

        /**
         * 消息分类是否需要登录
         */
        public static final String NEED_LOGIN = "need_login";

        /**
         * 信息分类所属组织单位Id
         */
        public static final String UNIT_ID = "unit_id";

        /**
         * 字段数据集，用于查表时使用，如：query()方法
         */
        public static final String[] PROJECTION = new String[]{_ID, ID, NAME,
                NEED_LOGIN, UNIT_ID};

    }

    /**
     * 消息内容表索引类
     *
     */
    public static final class MessageBodyColumns implements BaseColumns {

        // 私有化构造方法
        private MessageBodyColumns() {
        }

        /**
         * 表名
         */
        public static final String TABLE_NAME = TABLE_BODY;

        /**
         * 消息类型唯一Id
         */
        public static final String CATE_ID = "cate_id";

        /**
         * 消息Id
         */
        public static final String MSG_ID = "msg_id";

        /**
         * 消息子类型Id
         */
        public static final String TYPE_ID = "type_id";

        /**
         * 消息内容
         */
        public static final String BODY = "body";

        /**
         * 字段数据集，用于查表时使用，如：query()方法
         */
        public static final String[] PROJECTION = new String[]{_ID, CATE_ID,
                MSG_ID, TYPE_ID, BODY};
    }

}
