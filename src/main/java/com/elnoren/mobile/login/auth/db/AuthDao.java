/*
 * Persists AuthInfo records in the auth table, looked up by uid. Each row stores the uid and
 * platform in their own columns and the whole AuthInfo as JSON; AuthRowMapper reverses this when
 * reading. Access goes through a lazily created singleton tied to the application context, and
 * every write method reports success as a boolean.
 */
package com.elnoren.mobile.login.auth.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.login.auth.AuthInfo;
import com.gartetor.common.JsonParser;

import java.util.List;

public class AuthDao extends BaseDao {

	public static AuthDao instance;
	public static final RowMapper<AuthInfo> authMapper = new AuthRowMapper();

	/**
	 * Synchronized so concurrent first calls create only one instance; the application context is
	 * kept so the static field holds no Activity.
	 */
	public synchronized static AuthDao getInstance(Context ctx) {
		if (instance == null) {
			instance = new AuthDao(ctx.getApplicationContext());
		}
		return instance;
	}

	private AuthDao(Context context) {
		super(context);
	}


	/**
	 * Reads every row with no ordering clause, so row order is whatever SQLite returns.
	 */
	public List<AuthInfo> getAll() {
		SQLiteDatabase db = dbHelper.getReadableDb();
		Cursor c = db.query(AuthTable.TABLE_NAME, null, null, null, null, null,
				null);

		return query(c, authMapper);
	}

	public AuthInfo getByUid(String uid) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		String selection = AuthTable.COLUMN_UID + " = ?";
		String[] selectionArgs = { uid };
		Cursor c = db.query(AuthTable.TABLE_NAME, null, selection,
				selectionArgs, null, null, null);
		return get(c, authMapper);
	}

	/**
	 * SQLiteDatabase.insert returns -1 on failure, so the result is false then; no check for an
	 * existing uid is made here, exists can be called for that.
	 */
	public boolean insert(AuthInfo auth) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		ContentValues cv = toContentValues(auth);
		return db.insert(AuthTable.TABLE_NAME, null, cv) > 0;
	}

	public boolean update(AuthInfo auth) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		ContentValues cv = toContentValues(auth);
		String whereClause = AuthTable.COLUMN_UID + " = ?";
		String[] whereArgs = { auth.getUid() };
		// True only if at least one row with this uid was changed; an unknown uid gives false.
		return db.update(AuthTable.TABLE_NAME, cv, whereClause, whereArgs) > 0;
	}

	public boolean exists(String uid) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		String selection = AuthTable.COLUMN_UID + " = ?";
		String[] selectionArgs = { uid };
		Cursor c = db.query(AuthTable.TABLE_NAME, null, selection,
				selectionArgs, null, null, null);
		return exist(c);
	}

	public boolean deleteByUid(String uid) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		String whereClause = AuthTable.COLUMN_UID + " = ?";
		String[] whereArgs = { uid };
		// True when at least one row was removed; an unknown uid gives false.
		return db.delete(AuthTable.TABLE_NAME, whereClause, whereArgs) > 0;
	}

	/**
	 * An empty table yields false, since nothing was deleted.
	 */
	public boolean deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDb();
		return db.delete(AuthTable.TABLE_NAME, null, null) > 0;
	}

	private ContentValues toContentValues(AuthInfo auth) {
		ContentValues cv = new ContentValues();
		// The JSON copy contains uid and platform too; on read, AuthRowMapper takes those two
		// values from their own columns instead.
		String authInfo = JsonParser.getInstance().toJson(auth);
		cv.put(AuthTable.COLUMN_UID, auth.getUid());
		cv.put(AuthTable.COLUMN_AUTH_INFO, authInfo);
		cv.put(AuthTable.COLUMN_PLATFORM, auth.getPlatform());
		return cv;
	}
}
