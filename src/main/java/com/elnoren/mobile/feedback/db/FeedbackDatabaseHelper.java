/*
 * SQLite helper that owns table tb_feedback, creates it with one seeded hint row, and rebuilds it
 * on a version change. The context is kept so that onCreate can read the hint text from string
 * resources. The one-argument constructor opens database "db_feedback" at version 1. Passing a
 * higher version triggers onUpgrade, which discards every stored row and recreates the table, hint
 * included.
 */
package com.elnoren.mobile.feedback.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elnoren.mobile.wenhuatongchuan.R;

public class FeedbackDatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = FeedbackDatabaseHelper.class.getSimpleName();

	/**
	 * Kept because onCreate runs only when the database is first opened, not in the constructor,
	 * and needs resources then.
	 */
	private Context context;

	public FeedbackDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	public FeedbackDatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
		this.context = context;
	}

	public FeedbackDatabaseHelper(Context context) {
		super(context, "db_feedback", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "inner onCreate called");

		String sql_create_table = "CREATE TABLE tb_feedback ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id INTEGER, "
                + "message_type INTEGER, "
                + "media_type INTEGER, "
                + "content TEXT, "
                + "image_url TEXT, "
                + "image_name TEXT, "
                + "owner TEXT, "
                + "school_id INTEGER, "
                + "time INTEGER, "
                + "state INTEGER, "
                + "sign INTEGER, "
                + "info TEXT);";
		db.execSQL(sql_create_table);

		// seed the table with the hint message
		String feedbackHint = context.getString(R.string.feedback_hint);
		ContentValues values = new ContentValues();
		values.put("id", -1);
		values.put("message_type", 2);
		// Media type 1 matches what FeedbackMessageParser assigns to messages without an image
		// URL.
		values.put("media_type", 1);
		values.put("content", feedbackHint);
		values.put("time", System.currentTimeMillis());
		values.put("state", 0);
		// The "id" argument only matters when values is empty, which cannot happen here.
		db.insert("tb_feedback", "id", values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "inner onUpgrade called");
		Log.w(TAG, "Upgrade database from version " + oldVersion + " to " + newVersion + " , which will destroy all old data");

		// Dropping first is required because the CREATE TABLE in onCreate has no IF NOT EXISTS and
		// would fail on an existing table.
		db.execSQL("DROP TABLE IF EXISTS tb_feedback");
		onCreate(db);
	}
}
