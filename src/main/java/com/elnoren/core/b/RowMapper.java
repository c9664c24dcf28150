package com.elnoren.core.b;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

/**
 * Maps the row a cursor stands on to one object.
 */
public interface RowMapper<T> {
	T mapRow(Cursor cursor) throws SQLiteException;
}
