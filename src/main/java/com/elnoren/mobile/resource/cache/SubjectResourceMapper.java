/*
 * Rebuilds a Resource from the current tb_res_subject row using the column names
 * SubjectResourceDao writes, including topsign for the top sign and a long cfid. mapRow only
 * forwards to toResource.
 */
package com.elnoren.mobile.resource.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.resource.Resource;

final class SubjectResourceMapper extends AbstractRowMapper {

	@Override
	public Object mapRow(Cursor rs) throws SQLiteException {
		return toResource(rs);
	}
	
	/**
	 * 将当前行转换为资源
	 */
	public Resource toResource(Cursor cursor) throws SQLiteException {
		Resource rc = new Resource();
		rc.setOwner(getString(cursor, "user_id"));
		rc.setCataid(getString(cursor, "cata_id"));
		rc.setKey(getString(cursor, "key"));
		rc.setContent(getString(cursor, "content"));
		rc.setOrder(getInt(cursor, "sn"));
		rc.setCfid(getLong(cursor, "cfid"));
		rc.setTopsign(getInt(cursor, "topsign"));
		return rc;
	}
}
