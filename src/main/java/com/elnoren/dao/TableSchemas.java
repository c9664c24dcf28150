/*
 * Declares the layout of nine database tables as TableContract subclasses. Each one exposes a
 * table name, a column-name array and a type array, and both arrays are built once in a static
 * initializer. The two arrays are parallel: COLUMNS[i] is typed by COLUMN_TYPES[i], and getIndexes
 * returns the type array. Adding or reordering a column therefore means editing both arrays at the
 * same position. Every getUniqueColumns here returns null, and CommentTable also carries a literal
 * CREATE statement that is kept apart from its arrays.
 */
package com.elnoren.dao;

import com.elnoren.core.b.TableContract;

/**
 * 数据表定义
 */
public class TableSchemas {

    /**
	 * 阅读器设置
	 */
	public static class ReadSettings extends TableContract {
		public static final String TABLE_NAME = "read_settings";
		/**
		 * Not final, and getColumnNames returns this same array object rather than a copy, so a
		 * change to its elements is seen by every caller.
		 */
		public static String[] COLUMNS;
		/**
		 * Parallel to COLUMNS: the type at each index belongs to the column at the same index.
		 * Each entry starts with a space, so joining a name and its type gives text such as "font
		 * TEXT".
		 */
		public static String[] COLUMN_TYPES;
        public static final String COL_FONT = "font";// 使用的字体
        public static final String COL_FONT_NAME = "font_name";// 字体显示名称
        public static final String COL_FONT_PATH = "font_path";// 字体文件路径
        public static final String COL_FONT_DEFAULT = "font_default";
		public static final String COL_FONT_SIZE = "font_size";
		public static final String COL_LINE_SPACE = "line_space";
		public static final String COL_WORD_SPACE = "word_space";
		public static final String COL_PAGE_LEFT_SPACE = "page_left_space";// 页面左间距
		public static final String COL_PAGE_RIGHT_SPACE = "page_right_space";// 页面右间距
		public static final String COL_PAGE_TOP_SPACE = "page_top_space";// 页面上间距
		public static final String COL_PAGE_BOTTOM_SPACE = "page_bottom_space";// 页面下间距
		public static final String COL_FOREGROUND_COLOR = "foreground_color";// 字体颜色
		public static final String COL_BACKGROUND_COLOR = "background_color";// 背景颜色
        public static final String COL_BACKGROUND = "background";// 背景
		public static final String COL_PAGE_TURN_MODE = "page_turn_mode";//翻页模式
        public static final String COL_UPDATE_TIME = "update_time";

		static {
			// Sixteen columns in a fixed order, with update_time last; any insertion here needs a
			// matching entry at the same position in COLUMN_TYPES.
			COLUMNS = new String[] { COL_FONT, COL_FONT_NAME, COL_FONT_PATH,COL_FONT_DEFAULT,
					COL_FONT_SIZE, COL_LINE_SPACE, COL_WORD_SPACE,
					COL_PAGE_LEFT_SPACE, COL_PAGE_RIGHT_SPACE,
					COL_PAGE_TOP_SPACE, COL_PAGE_BOTTOM_SPACE,
					COL_FOREGROUND_COLOR, COL_BACKGROUND_COLOR, COL_BACKGROUND,
					COL_PAGE_TURN_MODE, COL_UPDATE_TIME };
			// Maps position by position onto COLUMNS. The three font text fields are TEXT,
			// font_default through background_color are int, background is TEXT, page_turn_mode is
			// int and update_time is INTEGER; both arrays have 16 entries.
			COLUMN_TYPES = new String[] {
					" TEXT", " TEXT", " TEXT",
					" int", " int", " int", " int",
					" int", " int", " int",
					" int", " int", " int", " TEXT",
					" int", " INTEGER" };

		}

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
			// Returns the column type array, not index definitions; the value at position i types
			// COLUMNS[i].
			return COLUMN_TYPES;
		}

        @Override
        public String[] getUniqueColumns() {
            // Null rather than an empty array, so any reader of this value must handle null; every
            // table in this file does the same.
            return null;
        }

	}

    /**
	 * 数据库版本相关
	 */
	public static class DbVersion extends TableContract {
		public static final String TABLE_NAME = "db_version";
		public static String[] COLUMNS;
		public static String[] COLUMN_TYPES;

        public static final String COL_VERSION = "version";
        public static final String COL_REMARK = "remark";
        public static final String COL_UPDATE_TIME = "update_time";

		static {
			// Three columns, version (int), remark (TEXT) and update_time (INTEGER), in the same
			// order as the type array that follows.
			COLUMNS = new String[] { COL_VERSION, COL_REMARK, COL_UPDATE_TIME };
			COLUMN_TYPES = new String[]{" int", " TEXT", " INTEGER"};

		}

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

    /**
	 * 分享关系记录
	 */
	public static class ShareRecords extends TableContract {
		public static final String TABLE_NAME = "share_records";
		public static String[] COLUMNS;
		public static String[] COLUMN_TYPES;

        public static final String COL_SSID = "ssid";
        public static final String COL_USER_NAME = "user_name";
        public static final String COL_SHARE = "share";
        public static final String COL_DATA_TYPE = "data_type";// 分享的数据类型
        public static final String COL_UPDATE_TIME = "update_time";

		static {
			// ssid and user_name are TEXT, share and data_type are int, and update_time is
			// INTEGER, matching the next array position by position.
			COLUMNS = new String[] { COL_SSID, COL_USER_NAME, COL_SHARE,
					COL_DATA_TYPE, COL_UPDATE_TIME };
			COLUMN_TYPES = new String[]{" TEXT", " TEXT", " int", " int", " INTEGER"};
		}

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

    /**
     * 书签云日志
     *
     */
    public static class BookMarkCloudLog extends TableContract {
        public static final String TABLE_NAME = "book_mark_cloud_log";
        public static String[] COLUMNS;
        public static String[] COLUMN_TYPES;

        public static final String COL_SSID = "ssid";
        public static final String COL_USER_NAME = "user_name";
        public static final String COL_REVISION = "revision";// 服务端版本
        public static final String COL_LAST_UPDATE_MD5 = "last_update_md5";// 最后一次更新的MD5
        public static final String COL_UPDATE_TIME = "update_time";

        static {
            // Five columns keyed by ssid and user_name, with revision typed int and
            // last_update_md5 typed TEXT.
            COLUMNS = new String[] { COL_SSID, COL_USER_NAME, COL_REVISION,
                    COL_LAST_UPDATE_MD5, COL_UPDATE_TIME };
            COLUMN_TYPES = new String[]{" TEXT", " TEXT", " int", " TEXT", " INTEGER"};
        }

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

    /**
     * 笔记云日志
     *
     */
    public static class NoteCloudLog extends TableContract {
        public static final String TABLE_NAME = "note_cloud_log";
        public static String[] COLUMNS;
        public static String[] COLUMN_TYPES;

        public static final String COL_SSID = "ssid";
        public static final String COL_USER_NAME = "user_name";
        public static final String COL_REVISION = "revision";// 服务端版本
        public static final String COL_LAST_UPDATE_MD5 = "last_update_md5";// 最后一次更新的MD5
        public static final String COL_UPDATE_TIME = "update_time";

        static {
            // Identical in names and types to BookMarkCloudLog; only TABLE_NAME differs, so a
            // change to one layout is not carried over to the other.
            COLUMNS = new String[] { COL_SSID, COL_USER_NAME, COL_REVISION,
                    COL_LAST_UPDATE_MD5, COL_UPDATE_TIME };
            COLUMN_TYPES = new String[]{" TEXT", " TEXT", " int", " TEXT", " INTEGER"};
        }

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

    /**
     * 云设置，设置是否自动云，各项具体设置云等
     *
     */
    public static class CloudSettings extends TableContract {
        public static final String TABLE_NAME = "cloud_settings";
        public static String[] COLUMNS;
        public static String[] COLUMN_TYPES;
        /**
         * All five columns are int flags, and unlike most tables here there is no update_time
         * column.
         */
        public static final String COL_AUTO_CLOUD = "auto_cloud";
        public static final String COL_CLOUD_NOTE = "cloud_note";
        public static final String COL_CLOUD_BOOKMARK = "cloud_bookmark";
        public static final String COL_CLOUD_CLASSIFY = "cloud_classify";
        public static final String COL_CLOUD_BOOKS = "cloud_books";

        static {
            COLUMNS = new String[] { COL_AUTO_CLOUD, COL_CLOUD_NOTE,
                    COL_CLOUD_BOOKMARK, COL_CLOUD_CLASSIFY, COL_CLOUD_BOOKS };
            COLUMN_TYPES = new String[]{" int", " int", " int", " int", " int"};
        }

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

	/**
	 * 书签表定义
	 */
	public static class BookMark extends TableContract {
		/**
		 * Column names in this table use camelCase (pageType, insertTime), unlike the snake_case
		 * names of the settings and log tables.
		 */
		public static final String TABLE_NAME = "bookMark";
		public static String[] COLUMNS;
		public static String[] COLUMN_TYPES;

        public static final String COL_SSID = "ssid";
        public static final String COL_TITLE = "title";// 书签描述
        public static final String COL_PAGE_TYPE = "pageType";// 页式
        public static final String COL_PAGE_NO = "pageNo";
		public static final String COL_REMARK = "remark";// 引用摘抄
        public static final String COL_BM_TYPE = "bmType";// 书签类型
        public static final String COL_INSERT_TIME = "insertTime";
        public static final String COL_UPDATE_TIME = "updateTime";
		/**
		 * COL_IS_DEFAULT, COL_FONT_TITLE and COL_FONT_NAME are not listed in COLUMNS below, so
		 * getColumnNames does not report them.
		 */
		public static final String COL_IS_DEFAULT = "isDefault";
		public static final String COL_FONT_TYPE = "fontType";
		public static final String COL_FONT_NO = "fontNo";
		public static final String COL_READ_RECORD = "readRecord";// 阅读记录
		public static final String COL_FONT_TITLE = "fontTitle";
		public static final String COL_FONT_NAME = "fontName";

		static {
            COLUMNS = new String[] { COL_SSID, COL_TITLE, COL_PAGE_TYPE,
                    COL_PAGE_NO, COL_REMARK, COL_BM_TYPE, COL_INSERT_TIME,
                    COL_UPDATE_TIME, COL_FONT_TYPE, COL_FONT_NO, COL_READ_RECORD };
			// Eleven types for eleven columns. ssid is TEXT NOT NULL, pageType, bmType and fontNo
			// default to 0, and pageNo defaults to 1 when no value is given; insertTime and
			// updateTime are LONG.
			COLUMN_TYPES = new String[] {
                    " TEXT NOT NULL",
                    " TEXT",
					" INTEGER NOT NULL DEFAULT 0",
                    " INTEGER NOT NULL DEFAULT 1",
                    " TEXT",
                    " INTEGER NOT NULL DEFAULT 0",
                    " LONG", " LONG",
					" TEXT",
					" INTEGER NOT NULL DEFAULT 0",
					" TEXT" };

		}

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

    /**
	 * 字体表定义
	 */
	public static class BookFont extends TableContract {
		public static final String TABLE_NAME = "bookFont";
		public static String[] COLUMNS;
		public static String[] COLUMN_TYPES;

		public static final String COL_FONT_TITLE = "fontTitle";
        public static final String COL_FONT_NAME = "fontName";
		public static final String COL_FONT_DEFAULT = "fontDefault";
        public static final String COL_INSERT_TIME = "insertTime";
        public static final String COL_UPDATE_TIME = "updateTime";

		static {
            COLUMNS = new String[] { COL_FONT_TITLE, COL_FONT_NAME,
                    COL_FONT_DEFAULT, COL_INSERT_TIME, COL_UPDATE_TIME };
			// fontDefault is the only constrained column, NOT NULL with default 0; the two time
			// columns are LONG.
			COLUMN_TYPES = new String[] {
                    " TEXT",
                    " TEXT",
					" INTEGER NOT NULL DEFAULT 0",
                    " LONG", " LONG" };

		}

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

    /**
     * 评论列表
     *
     */
    public static class CommentTable extends TableContract {
        public static final String TABLE_NAME = "commentTable";
        /**
         * Used only by CREATE_SQL; getTableName reports the lower-camel TABLE_NAME instead.
         */
        public static final String TABLE_NAME_UPPER = "CommentTable";
        public static String[] COLUMNS;
        public static String[] COLUMN_TYPES;

        public static final String   COL_SSID = "ssid";//用作绑定到哪个内容
        public static final String COL_TITLE = "title";
        public static final String COL_TIMER = "timer";

        public static final String COL_PUBLISHER = "publisher";
        /**
         * Expands to "CREATE TABLE CommentTable(ssid int , title TEXT ,timer TEXT ,publisher
         * TEXT);". Its column types are written inline and do not follow COLUMN_TYPES, which types
         * ssid as TEXT, so the two must be edited separately.
         */
        public static final String   CREATE_SQL    = "CREATE TABLE " + TABLE_NAME_UPPER
                + "(ssid int , title TEXT ,timer TEXT ,publisher TEXT);";

        static {
            COLUMNS = new String[] { COL_SSID, COL_TITLE, COL_TIMER,
                    COL_PUBLISHER };
            // Four TEXT entries, one for each column in COLUMNS.
            COLUMN_TYPES = new String[] { " TEXT", " TEXT", " TEXT", " TEXT" };
        }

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
}
