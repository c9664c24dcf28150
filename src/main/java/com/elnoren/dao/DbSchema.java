/*
 * Declares the SQLite file name, its version numbers and five table contracts: book sync, recent
 * reading, classifications, shelf and books. Each contract gives its table name, a COLUMNS array
 * and a COLUMN_TYPES array paired with it by index. That pairing means entry i of COLUMN_TYPES is
 * the type clause for column i. Each clause starts with a space so it can be joined directly after
 * the column name. The contracts return the type array from getIndexes and null from
 * getUniqueColumns.
 */
package com.elnoren.dao;

import android.provider.BaseColumns;

import com.elnoren.core.b.TableContract;

public final class DbSchema {
	public static final String DB_NAME = "ssreader_db_sqlite.sqlite";
	public static final int DB_VERSION_1 = 1;
	public static final int DB_VERSION_2 = 2;
	public static final int DB_VERSION_3 = 3;
	public static final int DB_VERSION_4 = 4;
	public static final int DB_VERSION_5 = 5;
	public static final int DB_VERSION_6 = 6;
	public static final int DB_VERSION_10 = 10;
	public static final int DB_VERSION_11 = 11;
	/**
	 * The schema version in use. The numbered constants above name individual versions.
	 */
	public static final int DB_VERSION = 10;

	private DbSchema() {

	}

	/**
	 * Holds sync records with an INTEGER _id key. The operate column defaults to 0.
	 */
	public static final class BookSyncTable extends TableContract {
		public static final String TABLE_NAME = "tb_book_sync";

		public static final String COLUMN_UID = "uid";
		public static final String COLUMN_OPERATE = "operate";
		public static final String COLUMN_KEY = "key";
		public static final String COLUMN_SOURCE = "source";
		public static final String COLUMN_CONTENT = "content";

		public static final String[] COLUMNS = { BaseColumns._ID, COLUMN_UID,
				COLUMN_OPERATE, COLUMN_KEY, COLUMN_SOURCE, COLUMN_CONTENT };

		/**
		 * These are the types for _id, uid, operate, key, source and content, in that order.
		 */
		public static final String[] COLUMN_TYPES = { " INTEGER PRIMARY KEY",
				" TEXT", " INTEGER NOT NULL DEFAULT 0", " TEXT", " INTEGER",
				" TEXT" };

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
	 * Keyed by ssid as TEXT PRIMARY KEY, so each book has at most one recent entry. Page type,
	 * page number and fromType each default to 0.
	 */
	public static final class RecentTable extends TableContract {
		public static final String TABLE_NAME = "t_recent";

		public static final String COLUMN_SSID = "ssid";
		public static final String COLUMN_PAGE_TYPE = "pageType";
		public static final String COLUMN_PAGE_NO = "pageNo";
		public static final String COLUMN_FROM_TYPE = "fromType";
		public static final String COLUMN_EXT_INFO = "extInfo";
		public static final String COLUMN_INSERT_TIME = "insertTime";
		public static final String COLUMN_UPDATE_TIME = "updateTime";

		public static final String[] COLUMNS = { COLUMN_SSID, COLUMN_PAGE_TYPE,
				COLUMN_PAGE_NO, COLUMN_FROM_TYPE, COLUMN_EXT_INFO,
				COLUMN_INSERT_TIME, COLUMN_UPDATE_TIME };

		/**
		 * Both timestamps are NOT NULL with no default, so every insert must supply them.
		 */
		public static final String[] COLUMN_TYPES = { " TEXT PRIMARY KEY",
				" INTEGER NOT NULL DEFAULT 0", " INTEGER NOT NULL DEFAULT 0",
				" INTEGER NOT NULL DEFAULT 0", " TEXT", " INTEGER NOT NULL",
				" INTEGER NOT NULL" };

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
	 * uuid is the primary key, while _id is a plain integer that defaults to 0.
	 */
	public static final class ClassifyTable extends TableContract {
		public static final String TABLE_NAME = "t_classifys";

		public static final String COLUMN_UUID = "uuid";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_ORDER_BY = "orderBy";
		public static final String COLUMN_TYPE = "type";
		public static final String COLUMN_INSERT_TIME = "insertTime";
		public static final String COLUMN_UPDATE_TIME = "updateTime";

		/**
		 * COLUMN_TYPE is not in this array, so it receives no type clause from these contracts.
		 */
		public static final String[] COLUMNS = { BaseColumns._ID,
				COLUMN_UUID, COLUMN_NAME, COLUMN_ORDER_BY, COLUMN_INSERT_TIME,
				COLUMN_UPDATE_TIME };
		/**
		 * This holds the same value as COLUMN_INSERT_TIME.
		 */
		public static final String COLUMN_INSERT_TIME_ALT = COLUMN_INSERT_TIME;

		public static final String[] COLUMN_TYPES = {
				" INTEGER NOT NULL DEFAULT 0", " TEXT PRIMARY KEY",
				" TEXT NOT NULL", " INTEGER NOT NULL DEFAULT 0",
				" INTEGER NOT NULL", " INTEGER NOT NULL" };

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
	 * Shelf entries are keyed by a TEXT _id that holds the book's ssid, which ShelfItemMapper
	 * reads as ssid.
	 */
	public static final class ShelfTable extends TableContract {
		public static final String TABLE_NAME = "t_shelf";

		public static final String COLUMN_ID = BaseColumns._ID;
		public static final String COLUMN_COMPLETED = "completed";
		public static final String COLUMN_CLASSIFY = "classify";
		public static final String COLUMN_BOOK_PROTOCOL = "bookProtocol";
		public static final String COLUMN_ORDER_BY = "orderBy";
		public static final String COLUMN_INSERT_TIME = "insertTime";
		public static final String COLUMN_UPDATE_TIME = "updateTime";

		/**
		 * Ready-made ORDER BY clauses that sort the shelf by manual order or by last update,
		 * largest first.
		 */
		public static final String SORT_BY_ORDER = ShelfTable.COLUMN_ORDER_BY
				+ " desc";
		public static final String SORT_BY_UPDATE = ShelfTable.COLUMN_UPDATE_TIME
				+ " desc";

		/**
		 * In this array bookProtocol comes before classify, while ShelfItemMapper reads classify
		 * at index 2. Queries feeding that mapper must therefore project the columns explicitly.
		 */
		public static final String[] COLUMNS = { COLUMN_ID, COLUMN_COMPLETED,
				COLUMN_BOOK_PROTOCOL, COLUMN_CLASSIFY, COLUMN_ORDER_BY,
				COLUMN_INSERT_TIME, COLUMN_UPDATE_TIME };

		public static final String[] COLUMN_TYPES = {
				" TEXT PRIMARY KEY", " INTEGER NOT NULL DEFAULT 0",
				" TEXT", " TEXT", " INTEGER NOT NULL DEFAULT 0",
				" INTEGER NOT NULL", " INTEGER NOT NULL" };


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
	 * Stores one row per book, keyed by its ssid held in a TEXT _id.
	 */
	public static final class BooksTable extends TableContract {
		public static final String TABLE_NAME = "t_books";

		public static final String COLUMN_ID = BaseColumns._ID;
		public static final String COLUMN_TITLE = "title";
		public static final String COLUMN_AUTHOR = "author";
		public static final String COLUMN_PUBLISHER = "publisher";
		public static final String COLUMN_PUBLISH_DATE = "publishdate";
		public static final String COLUMN_SUBJECT = "subject";
		public static final String COLUMN_START_PAGE = "startPage";
		public static final String COLUMN_PAGE_NUM = "pageNum";
		public static final String COLUMN_BOOK_TYPE = "bookType";
		public static final String COLUMN_BOOK_PATH = "bookPath";
		public static final String COLUMN_COVER = "cover";
		public static final String COLUMN_BOOK_SOURCE = "bookSource";
		public static final String COLUMN_MD5 = "md5";

		public static final String[] COLUMNS = { BaseColumns._ID,
				COLUMN_BOOK_TYPE, COLUMN_BOOK_PATH, COLUMN_TITLE,
				COLUMN_AUTHOR, COLUMN_SUBJECT, COLUMN_PUBLISHER,
				COLUMN_PUBLISH_DATE, COLUMN_PAGE_NUM, COLUMN_START_PAGE,
				COLUMN_BOOK_SOURCE, COLUMN_COVER, COLUMN_MD5 };

		/**
		 * There are thirteen clauses, one for each column above. For example, index 8 is pageNum
		 * as INTEGER NOT NULL DEFAULT 0.
		 */
		public static final String[] COLUMN_TYPES = {" TEXT PRIMARY KEY",
				" INTEGER NOT NULL DEFAULT 0", " TEXT", " TEXT", " TEXT",
				" TEXT", " TEXT", " TEXT", " INTEGER NOT NULL DEFAULT 0",
				" INTEGER NOT NULL DEFAULT 0",
				" INTEGER NOT NULL DEFAULT 0", " TEXT", " TEXT" };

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
