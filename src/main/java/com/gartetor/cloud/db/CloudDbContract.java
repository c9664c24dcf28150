/*
 * Names the cloud.db database and its schema version, and defines three table contracts: search
 * history, settings and uploads. Each table class exposes its name and a COLUMN_NAMES array paired
 * by index with COLUMN_TYPES. Each COLUMN_TYPES entry is SQL type text with a leading space, and
 * some include defaults. The DAOs in this package read and write rows through these column
 * constants.
 */
package com.gartetor.cloud.db;

import com.elnoren.core.b.TableContract;

/**
 * 数据库合同
 *
 */
public class CloudDbContract {
	
	public  static final String DB_NAME = "cloud.db";
	public static final int DB_VERSION = 2; 
	
	private CloudDbContract(){}
	/**                               搜索历史                                   **/
	public static final class SearchHistoryTable extends TableContract  {
		public  static final String TABLE_NAME = "search_history";
		public static final String COLUMN_KEYWORD = "keyword";
		public static final String COLUMN_CHANNEL = "channel";
		public static final String COLUMN_COUNT = "count";
		public static final String COLUMN_SEARCH_TIME = "searchTime";
		
		/**
		 * Parallel to COLUMN_TYPES by index: keyword is text and the other three are integers.
		 */
		public final static String[] COLUMN_NAMES = {COLUMN_KEYWORD, COLUMN_CHANNEL, COLUMN_COUNT, COLUMN_SEARCH_TIME};
		public final static String[] COLUMN_TYPES = {" text", " integer", " integer", " integer"};
		
		@Override
		public String getTableName() {
			return TABLE_NAME;
		}
		@Override
		public String[] getColumnNames() {
			return COLUMN_NAMES;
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
	/**                                 设置                                  **/
	public static final class SettingsTable extends TableContract {
		public  static final String TABLE_NAME = "settings";
		public static final String COLUMN_ID = "id";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_OPEN = "open";
		public static final String COLUMN_OWNER = "owner";
		
		/**
		 * The order here is id, name, owner, open, not the declaration order of the constants;
		 * COLUMN_TYPES follows this order, so open is the only integer column.
		 */
		public static final String[] COLUMN_NAMES = {COLUMN_ID, COLUMN_NAME, COLUMN_OWNER, COLUMN_OPEN};
		public static final String[] COLUMN_TYPES = {" text", " text", " text", " integer"};
		
		
		@Override
		public String getTableName() {
			return TABLE_NAME;
		}
		@Override
		public String[] getColumnNames() {
			return COLUMN_NAMES;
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
	/**                                 上传                                   **/
	public static final class UploadTable extends TableContract {
		public  static final String TABLE_NAME = "upload";
		public static final String COLUMN_UID = "uid";
		public static final String COLUMN_TITLE = "title";
		public static final String COLUMN_AUTHOR = "autor";
		public static final String COLUMN_LOCAL_PATH = "localpath";
		public static final String COLUMN_TYPE = "type";
		public static final String COLUMN_COMPLETE = "complete";
		public static final String COLUMN_OWNER = "owner";
		public static final String COLUMN_UPLOAD_TIME = "uploadTime";
		
		public static final String[] COLUMN_NAMES = {COLUMN_UID, COLUMN_TITLE, COLUMN_AUTHOR, COLUMN_LOCAL_PATH, COLUMN_TYPE, COLUMN_COMPLETE, COLUMN_OWNER, COLUMN_UPLOAD_TIME};
		/**
		 * Parallel to COLUMN_NAMES: type defaults to 1 and complete to 0 when an insert leaves
		 * them out, and uploadTime is an integer.
		 */
		public static final String[] COLUMN_TYPES = {" text", " text", " text", " text", " integer default 1 ", " integer default 0 ", " text", " integer"};
		
		
		@Override
		public String getTableName() {
			return TABLE_NAME;
		}
		@Override
		public String[] getColumnNames() {
			return COLUMN_NAMES;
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
