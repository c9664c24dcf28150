package com.elnoren.core.b;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * SQLite access for a cache whose subclass opens the database.
 */
public abstract class AbstractDbCache extends CursorBookQuery {

	protected abstract SQLiteDatabase createSQLiteDatabase(boolean readOnly);

	protected boolean exist(String sql, String... args) {
		return exist(createSQLiteDatabase(true).rawQuery(sql, args));
	}

	protected <T> List<T> query(String sql, String arg, RowMapper<T> mapper) {
		Cursor cursor = createSQLiteDatabase(true).rawQuery(sql, new String[] { arg });
		return query(cursor, mapper);
	}

	protected long insert(String table, String nullColumnHack, ContentValues values) {
		return createSQLiteDatabase(false).insert(table, nullColumnHack, values);
	}

	protected int update(String table, ContentValues values, String whereClause, String... whereArgs) {
		return createSQLiteDatabase(false).update(table, values, whereClause, whereArgs);
	}
}
