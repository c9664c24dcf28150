/*
 * Stores thread log entries in the SQLite table "threadlog" through a singleton, with
 * ThreadLogMapper turning rows back into ThreadLog objects. Rows are keyed by their id column, and
 * each write goes through toValues, which writes id, msg, puid and create_time. insertLogs writes
 * a batch as all or nothing.
 */
package com.elnoren.mobile.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.database.BaseLogDao;
import com.elnoren.mobile.note.bean.ThreadLog;

import java.util.List;

public class ThreadLogDao extends BaseLogDao {

	private static ThreadLogDao threadLogCache;
	public static final RowMapper<ThreadLog> threadLogMapper = new ThreadLogMapper();

	private ThreadLogDao(Context ctx) {
		super(ctx);
	}

	/**
	 * A single instance is built from the application context.
	 */
	public synchronized static ThreadLogDao getInstance(Context context) {
		if (threadLogCache == null) {
			threadLogCache = new ThreadLogDao(context.getApplicationContext());
		}
		return threadLogCache;
	}

	/**
	 * Returns every log in the table, with the newest create_time first.
	 */
	public List<ThreadLog> getAllLogs() {
		Cursor cursor = dbHelper.getReadableDb().query("threadlog", null, null, null, null, null, "create_time desc");
		return query(cursor, threadLogMapper);
	}

	public ThreadLog getLogById(String id) {
		Cursor cursor = dbHelper.getReadableDb().query("threadlog", null, getIdWhereClause(), new String[] { id }, null, null, null);
		return get(cursor, threadLogMapper);
	}

	public synchronized boolean deleteLog(String id) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		return db.delete("threadlog", getIdWhereClause(), new String[] { id }) > 0;
	}

	/**
	 * Returns true whatever number of rows were deleted, including none.
	 */
	public boolean deleteAllLogs() {
		SQLiteDatabase db = dbHelper.getWritableDb();
		db.delete("threadlog", null, null);
		return true;
	}

	/**
	 * Rewrites all four columns, the id among them, of the row that matches the log's id.
	 */
	public boolean updateLog(ThreadLog log) {
		ContentValues cv = toValues(log);
		return dbHelper.getWritableDb().update("threadlog", cv, getIdWhereClause(), new String[] { log.getId() }) > 0;
	}

	public synchronized boolean insertLog(ThreadLog log) {
		SQLiteDatabase db = dbHelper.getWritableDb();

		ContentValues cv = toValues(log);

		return db.insert("threadlog", null, cv) > 0;

	}

	/**
	 * Stops at the first insert that fails and does not mark the transaction successful, so
	 * endTransaction rolls back the whole batch: with three logs where the second fails, none are
	 * stored and false is returned. An empty list returns true.
	 */
	public boolean insertLogs(List<ThreadLog> logs) {
		boolean isOk = true;
		SQLiteDatabase db = dbHelper.getWritableDb();
		db.beginTransaction();

		for (ThreadLog log : logs) {
			ContentValues cv = toValues(log);
			if (!(db.insert("threadlog", null, cv) > 0)) {
				isOk = false;
				break;
			}

		}
		if (isOk) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		return isOk;

	}

	private ContentValues toValues(ThreadLog log) {
		ContentValues cv = new ContentValues();
		cv.put("id", log.getId());
		cv.put("msg", log.getMsg());
		cv.put("puid", log.getPuid());

		cv.put("create_time", log.getCreateTime());

		return cv;
	}

	public boolean existsLog(String id) {

		// An empty or null id always counts as not existing.
		if (TextUtils.isEmpty(id)) {
			return false;
		}
		SQLiteDatabase db = dbHelper.getReadableDb();
		Cursor cursor = db.query(getTableName(), null, getIdWhereClause(), new String[] { id }, null, null, null);
		return exist(cursor);
	}

	private String getTableName() {
		return "threadlog";
	}

	private String getIdWhereClause() {
		return "id = ?";
	}

}
