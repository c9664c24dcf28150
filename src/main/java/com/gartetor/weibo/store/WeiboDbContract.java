/*
 * Names the weibo.sqlite3 database and describes its t_weibouser table. It holds column-name
 * constants and, built in UserTable's constructor, the ordered column and type arrays that
 * WeiboDbManager uses to create the table and add missing columns.
 */
package com.gartetor.weibo.store;

public class WeiboDbContract {
    /**
     * Matches the fixed version WeiboDbManager's helper passes when opening the file.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "weibo.sqlite3";

    private WeiboDbContract() {
    }

    public static final class UserTable extends TableSpec {
        public static final String TABLE_NAME = "t_weibouser";
        public static final String COLUMN_TOKEN = "token";
        public static final String COLUMN_SECRET = "secret";
        public static final String COLUMN_PLATFORM = "platform";
        public static final String COLUMN_EXPIRES_TIME = "expires_time";
        public static final String COLUMN_OWNER = "owner";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_IS_OPEN = "isOpen";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_ICON = "icon";



        public UserTable() {
            // Fills the inherited arrays, paired by index, in an order unlike the constants: id
            // comes before name, and icon before isOpen. Each type begins with a space, so joining
            // gives e.g. "platform integer".
            columns = new String[]{UserTable.COLUMN_TOKEN, UserTable.COLUMN_SECRET,
                    UserTable.COLUMN_PLATFORM, UserTable.COLUMN_EXPIRES_TIME,
                    UserTable.COLUMN_OWNER, UserTable.COLUMN_ID, UserTable.COLUMN_NAME,
                    UserTable.COLUMN_ICON, UserTable.COLUMN_IS_OPEN};

            columnTypes = new String[]{" text", " text", " integer", " integer", " text", " text",
                    " text", " text", " integer"};
        }

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }
}
