/*
 * Maps one tb_resource_log cursor row into a ResourceLog, reading the eight columns that
 * ResourceLogDao writes. It is shared as one static instance.
 */
package com.elnoren.mobile.resource.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.resource.ui.ResourceLog;

final class ResourceLogRowMapper extends AbstractRowMapper {

	@Override
	public ResourceLog mapRow(Cursor cursor) throws SQLiteException {
		return toResourceLog(cursor);
	}

	/**
	 * update_time is read as a long; top_sign, order_number and record_count are read as ints. The
	 * cursor is not moved.
	 */
	public ResourceLog toResourceLog(Cursor cursor) throws SQLiteException {
		ResourceLog instance = new ResourceLog();
		instance.setUserId(getString(cursor, "user_id"));
		instance.setCataid(getString(cursor, "cataid"));
		instance.setKey(getString(cursor, "resource_key"));
		instance.setResourceJson(getString(cursor, "resource_json"));
		instance.setUpdateTime(getLong(cursor, "update_time"));
		instance.setTopSign(getInt(cursor, "top_sign"));
		instance.setOrderNumber(getInt(cursor, "order_number"));
		instance.setRecordCount(getInt(cursor, "record_count"));
		return instance;
	}
}
