package com.elnoren.core.b;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Cursor helpers for the DAOs. get, query(Cursor, ...), exist and queryForString close the cursor
 * they are given (a null cursor reads as no rows); query(List, Cursor, ...) leaves it open for a
 * caller that still owns it, such as a loader.
 */
public class CursorBookQuery {

	public <T> T get(Cursor cursor, RowMapper<T> mapper) {
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? mapper.mapRow(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	public <T> List<T> query(Cursor cursor, RowMapper<T> mapper) {
		List<T> list = new ArrayList<T>();
		if (cursor == null) {
			return list;
		}
		try {
			query(list, cursor, mapper);
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Appends every row of the cursor, from the first, to the list.
	 */
	public <T> void query(List<T> list, Cursor cursor, RowMapper<T> mapper) {
		if (cursor == null) {
			return;
		}
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			list.add(mapper.mapRow(cursor));
		}
	}

	public boolean exist(Cursor cursor) {
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * The first column of the first row, or null with no rows.
	 */
	public String queryForString(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
