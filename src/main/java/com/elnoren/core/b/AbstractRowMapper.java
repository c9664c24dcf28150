package com.elnoren.core.b;

import android.database.Cursor;

/**
 * Row mapper base that reads columns by name. A column the cursor does not hold reads as null
 * (text) or 0 (numbers), so one mapper serves several projections.
 */
public abstract class AbstractRowMapper<T> implements RowMapper<T> {

	protected String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? null : cursor.getString(index);
	}

	protected int getInt(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? 0 : cursor.getInt(index);
	}

	protected long getLong(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? 0L : cursor.getLong(index);
	}
}
