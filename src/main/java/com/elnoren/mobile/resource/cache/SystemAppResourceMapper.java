/*
 * Rebuilds a Resource from the current tb_res_system_app row, reading order from res_order and
 * cfid from folder_id. The top sign is not read, and mapRow only forwards to toResource.
 */
package com.elnoren.mobile.resource.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.resource.Resource;

final class SystemAppResourceMapper extends AbstractRowMapper {

	@Override
	public Object mapRow(Cursor rs) throws SQLiteException {
		return toResource(rs);
	}
	
	/**
	 * 将当前行转换为应用资源
	 */
	public Resource toResource(Cursor cursor) throws SQLiteException {
		Resource rc = new Resource();
		rc.setOwner(getString(cursor, "user_id"));
		rc.setCataid(getString(cursor, "cata_id"));
		rc.setKey(getString(cursor, "key"));
		rc.setContent(getString(cursor, "content"));
		rc.setOrder(getInt(cursor, "res_order"));
		rc.setCfid(getInt(cursor, "folder_id"));
		return rc;
	}
}
