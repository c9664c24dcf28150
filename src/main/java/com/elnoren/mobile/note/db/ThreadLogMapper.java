/*
 * Turns one row of the threadlog table into a ThreadLog, reading the same four columns that
 * ThreadLogDao.toValues writes.
 */
package com.elnoren.mobile.note.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.note.bean.ThreadLog;

final class ThreadLogMapper extends AbstractRowMapper{

	@Override
	public Object mapRow(Cursor cursor) throws SQLiteException {
		return readThreadLog(cursor);
	}
	public ThreadLog readThreadLog(Cursor cursor) throws SQLiteException{
		ThreadLog log = new ThreadLog();
		log.setId( getString(cursor,"id"));
		log.setMsg(getString(cursor,"msg"));
		log.setPuid(getString(cursor,"puid"));
		log.setCreateTime( getLong(cursor, "create_time"));
		return log;
	}
}
