/*
 * Maps a cursor row to a Classify by position: column 0 is the uuid and column 1 the name, so
 * queries must project them in that order.
 */
package com.elnoren.bookshelf.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.RowMapper;
import com.elnoren.document.Classify;

final class ClassifyCursorMapper implements RowMapper {

	@Override
	public Object mapRow(Cursor c) throws SQLiteException {
		return toClassify(c);
	}

	public Classify toClassify(Cursor c) throws SQLiteException {
		Classify result = new Classify();
		result.uuid =c.getString(0);
		result.name = c.getString(1);
		return result;
	}

}
