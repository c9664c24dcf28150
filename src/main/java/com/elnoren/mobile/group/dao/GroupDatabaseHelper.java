/*
 * SQLiteOpenHelper for the database named by DB_NAME at version 1. On first creation it runs the
 * table SQL from TopicReplyOrderTable. On an upgrade it drops tb_topic_reply_order and recreates
 * it, so stored reply orders are discarded.
 */
package com.elnoren.mobile.group.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GroupDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = GroupDatabaseHelper.class.getSimpleName();

	private Context context;

	public static final String DB_NAME = "db_group";

	public static final int DB_VERSION = 1;

	public GroupDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TopicReplyOrderTable.createTableSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS tb_topic_reply_order");
		onCreate(db);
	}
}
