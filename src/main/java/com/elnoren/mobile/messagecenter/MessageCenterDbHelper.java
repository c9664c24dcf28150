/*
 * Opens and versions the message center SQLite database through SQLiteOpenHelper. On a fresh
 * install onCreate builds the category, profile and body tables from the contract's column
 * constants; an existing database at an older version goes through onUpgrade instead. The
 * version-1 step renames the profile and body tables to a _temp name, recreates them with the
 * current definition, copies every listed column across by name, and drops the temporary table.
 * The category table gets no upgrade step, and any other old version passes through both switches
 * unchanged.
 */
package com.elnoren.mobile.messagecenter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elnoren.mobile.messagecenter.MessageCenterContract.MessageBodyColumns;
import com.elnoren.mobile.messagecenter.MessageCenterContract.MessageCategoryColumns;
import com.elnoren.mobile.messagecenter.MessageCenterContract.MessageProfileColumns;

/**
 * 消息中心 数据库助手类
 * 
 */
public class MessageCenterDbHelper extends SQLiteOpenHelper {

	// 日志的Tag标签
	private static final String TAG = MessageCenterDbHelper.class
			.getSimpleName();

	// 简单的构造函数，指定数据库版本及数据库名称
	public MessageCenterDbHelper(Context context) {
		// Opens the database named in the contract at its current version; the chained
		// constructors only fill in defaults before reaching SQLiteOpenHelper.
		this(context, MessageCenterContract.DATABASE_NAME,
				MessageCenterContract.DATABASE_VERSION);
	}

	// 重写构造器，只需数据库名称及版本
	public MessageCenterDbHelper(Context context, String name, int version) {
		// A null CursorFactory makes SQLite use its standard cursor.
		this(context, name, null, version);
	}

	// 调用父类的构造器，可指定CursorFactory
	public MessageCenterDbHelper(Context context, String name,
			CursorFactory factory, int version) {
		// SQLiteOpenHelper does not open the file here; onCreate or onUpgrade runs on the first
		// getReadableDatabase or getWritableDatabase call.
		super(context, name, factory, version);
	}

	// 重写的方法，初始化数据库表
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "inner onCreate called");
		// 创建各个表结构
		createCategoryTable(db);
		// The three tables have no foreign keys between them, so the order in which they are
		// created does not matter.
		createProfileTable(db);
		createBodyTable(db);
	}

	// 重写的方法，表的版本升级
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "inner onUpgrade called");
		Log.w(TAG, "Upgrade database from version " + oldVersion + " to "
				+ newVersion + " , which will destroy all old data");

		// Only the profile and body tables are rebuilt; the category table keeps whatever
		// structure it already had.
		upgradeProfileTable(db, oldVersion);
		upgradeBodyTable(db, oldVersion);
	}

	/* 初始化各个表结构 */

	// 分类表
	private void createCategoryTable(SQLiteDatabase db) {
		// _id is the local autoincrement key, while the category identifier lives in the separate
		// INTEGER id column and need_login is stored as an INTEGER flag.
		db.execSQL("CREATE TABLE " + MessageCenterContract.TABLE_CATEGORY
				+ " (" + MessageCategoryColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MessageCategoryColumns.ID + " INTEGER, "
				+ MessageCategoryColumns.NAME + " TEXT, "
				+ MessageCategoryColumns.NEED_LOGIN + " INTEGER, "
				+ MessageCategoryColumns.UNIT_ID + " TEXT" + ");");
	}

	// 消息表
	private void createProfileTable(SQLiteDatabase db) {
		// Here id is TEXT while cata_id and type_id are INTEGER; the three time columns are
		// INTEGER, and the DAO reads them back with getLong.
		db.execSQL("CREATE TABLE " + MessageCenterContract.TABLE_PROFILE + " ("
				+ MessageProfileColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MessageProfileColumns.ID + " TEXT, "
				+ MessageProfileColumns.UID + " TEXT, "
				+ MessageProfileColumns.CATA_ID + " INTEGER, "
				+ MessageProfileColumns.TYPE_ID + " INTEGER, "
				+ MessageProfileColumns.TYPE_NAME + " TEXT, "
				+ MessageProfileColumns.TITLE + " TEXT, "
				+ MessageProfileColumns.SENDER + " TEXT, "
				+ MessageProfileColumns.SENDER_NAME + " TEXT, "
				+ MessageProfileColumns.SEND_TIME + " INTEGER, "
				+ MessageProfileColumns.END_TIME + " INTEGER, "
				+ MessageProfileColumns.UPDATE_TIME + " INTEGER, "
				+ MessageProfileColumns.DESCRIPTION + " TEXT,"
				+ MessageProfileColumns.BODY + " TEXT, "
				+ MessageProfileColumns.LOGO_IMG + " TEXT, "
				+ MessageProfileColumns.INVALID + " INTEGER, "
				+ MessageProfileColumns.UNREAD + " INTEGER" + ");");
	}

	// 消息内容表
	private void createBodyTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + MessageCenterContract.TABLE_BODY + " ("
				+ MessageBodyColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ MessageBodyColumns.CATE_ID + " INTEGER, "
				+ MessageBodyColumns.MSG_ID + " TEXT, "
				+ MessageBodyColumns.TYPE_ID + " INTEGER, "
				+ MessageBodyColumns.BODY + " TEXT" + ");");
	}

	/* 表的升级，使用备份表进行升级处理 */

	private void upgradeProfileTable(SQLiteDatabase db, int oldVersion) {
		// Matches only the exact old version, so only a version-1 database is migrated; any other
		// old version, such as 0, falls through with no change.
		switch (oldVersion) {
		case 1:
			// Renaming first frees the original name, so createProfileTable can build the current
			// definition under it.
			db.execSQL("ALTER TABLE "
					+ MessageCenterContract.TABLE_PROFILE + " RENAME TO "
					+ MessageCenterContract.TABLE_PROFILE + "_temp");
			createProfileTable(db);
			// Copies every column by name, including _id, so existing row ids survive; this
			// requires the version-1 table to have every listed column, otherwise the SELECT fails
			// and execSQL throws out of onUpgrade.
			db.execSQL("INSERT INTO " + MessageCenterContract.TABLE_PROFILE
					+ "(" + MessageProfileColumns._ID + ","
					+ MessageProfileColumns.ID + "," + MessageProfileColumns.UID
					+ "," + MessageProfileColumns.CATA_ID + ","
					+ MessageProfileColumns.TYPE_ID + ","
					+ MessageProfileColumns.TYPE_NAME + ","
					+ MessageProfileColumns.TITLE + ","
					+ MessageProfileColumns.SENDER + ","
					+ MessageProfileColumns.SENDER_NAME + ","
					+ MessageProfileColumns.SEND_TIME + ","
					+ MessageProfileColumns.END_TIME + ","
					+ MessageProfileColumns.UPDATE_TIME + ","
					+ MessageProfileColumns.DESCRIPTION + ","
					+ MessageProfileColumns.BODY + ","
					+ MessageProfileColumns.LOGO_IMG + ","
					+ MessageProfileColumns.INVALID + ","
					+ MessageProfileColumns.UNREAD + ") SELECT "
					+ MessageProfileColumns._ID + ","
					+ MessageProfileColumns.ID + ","
					+ MessageProfileColumns.UID + ","
					+ MessageProfileColumns.CATA_ID + ","
					+ MessageProfileColumns.TYPE_ID + ","
					+ MessageProfileColumns.TYPE_NAME + ","
					+ MessageProfileColumns.TITLE + ","
					+ MessageProfileColumns.SENDER + ","
					+ MessageProfileColumns.SENDER_NAME + ","
					+ MessageProfileColumns.SEND_TIME + ","
					+ MessageProfileColumns.END_TIME + ","
					+ MessageProfileColumns.UPDATE_TIME + ","
					+ MessageProfileColumns.DESCRIPTION + ","
					+ MessageProfileColumns.BODY + ","
					+ MessageProfileColumns.LOGO_IMG + ","
					+ MessageProfileColumns.INVALID + ","
					+ MessageProfileColumns.UNREAD + " FROM "
					+ MessageCenterContract.TABLE_PROFILE + "_temp");
			// Reached only after the copy succeeded, because a failing execSQL throws before this
			// line.
			db.execSQL("DROP TABLE " + MessageCenterContract.TABLE_PROFILE
					+ "_temp");
			break;
		}
	}

	private void upgradeBodyTable(SQLiteDatabase db, int oldVersion) {
		switch (oldVersion) {
		case 1:
			db.execSQL("ALTER TABLE "
					+ MessageCenterContract.TABLE_BODY + " RENAME TO "
					+ MessageCenterContract.TABLE_BODY + "_temp");
			// Same rename, recreate, copy and drop sequence as the profile table, applied to the
			// five body columns.
			createBodyTable(db);
			db.execSQL("INSERT INTO " + MessageCenterContract.TABLE_BODY + "("
					+ MessageBodyColumns._ID + "," + MessageBodyColumns.CATE_ID
					+ "," + MessageBodyColumns.MSG_ID + ","
					+ MessageBodyColumns.TYPE_ID + ","
					+ MessageBodyColumns.BODY + ") SELECT "
					+ MessageBodyColumns._ID + ","
					+ MessageBodyColumns.CATE_ID + ","
					+ MessageBodyColumns.MSG_ID + ","
					+ MessageBodyColumns.TYPE_ID + ","
					+ MessageBodyColumns.BODY + " FROM "
					+ MessageCenterContract.TABLE_BODY + "_temp");
			db.execSQL("DROP TABLE " + MessageCenterContract.TABLE_BODY
					+ "_temp");
			break;
		}
	}

}
