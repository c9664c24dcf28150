/*
 * Keeps one SQLite table with one row per download id, holding the url, bytes saved, total bytes
 * and a completed flag. getInstance hands out a single shared helper. addFileInfo creates the row,
 * updateProgress and markCompleted change it, and getFileInfo reads it back so a download can
 * resume.
 */
package com.elnoren.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.download.entity.DownloadFileInfo;

/**
 * The files being downloaded and how far each has come, so that a download resumes where it
 * stopped.
 */
public class DownloadDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "download_files.db";
	private static final String TABLE = "download_file";
	private static DownloadDatabase instance;

	/**
	 * Synchronized so that two threads calling at once still build only one helper; it keeps the
	 * application context rather than the caller's.
	 */
	public static synchronized DownloadDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDatabase(context.getApplicationContext());
		}
		return instance;
	}

	private DownloadDatabase(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The lengths and the completed flag default to 0, so a row made by addFileInfo starts
		// with no bytes saved and not completed.
		db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT,"
				+ " exist_len INTEGER NOT NULL DEFAULT 0, total_len INTEGER NOT NULL DEFAULT 0,"
				+ " completed INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Records a new download; a file already known keeps what it has saved. */
	public void addFileInfo(DownloadFileInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		values.put("url", info.getUrl());
		SQLiteDatabase db = getWritableDatabase();
		// Updating first and inserting only when no row matched leaves exist_len and total_len of
		// a known id untouched, because values holds just id and url.
		if (db.update(TABLE, values, "id=?", new String[] { info.getId() }) == 0) {
			db.insert(TABLE, null, values);
		}
	}

	/** The record of a file; null when it is unknown. */
	public DownloadFileInfo getFileInfo(String id) {
		DownloadFileInfo info = null;
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "url", "exist_len", "total_len" },
				"id=?", new String[] { id }, null, null, null);
		try {
			// moveToFirst is false when the id has no row, so info stays null; the cursor is
			// closed in finally even if a read throws.
			if (c.moveToFirst()) {
				info = new DownloadFileInfo();
				info.setId(id);
				info.setUrl(c.getString(0));
				info.setExistLen(c.getLong(1));
				info.setTotalLen(c.getLong(2));
			}
		} finally {
			c.close();
		}
		return info;
	}

	public void updateProgress(String id, long existLen, long totalLen) {
		ContentValues values = new ContentValues();
		values.put("exist_len", existLen);
		values.put("total_len", totalLen);
		getWritableDatabase().update(TABLE, values, "id=?", new String[] { id });
	}

	/**
	 * Only the completed column changes; an id with no row updates nothing and raises no error.
	 */
	public void markCompleted(String id) {
		ContentValues values = new ContentValues();
		values.put("completed", 1);
		getWritableDatabase().update(TABLE, values, "id=?", new String[] { id });
	}
}
