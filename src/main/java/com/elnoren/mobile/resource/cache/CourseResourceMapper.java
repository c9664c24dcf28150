/*
 * Builds a Resource from the current row of a tb_res_course cursor, reading the same columns
 * CourseResourceDao writes. A stored Resource therefore comes back with owner, cata_id, key,
 * content, order, cfid and top sign restored; mapRow only forwards to toResource.
 */
package com.elnoren.mobile.resource.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.resource.Resource;

/**
 * 
 * 资源Mapper映射器，映射样式Resource。
 */
final class CourseResourceMapper extends AbstractRowMapper {

	@Override
	public Object mapRow(Cursor rs) throws SQLiteException {
		return toResource(rs);
	}
	
	public Resource toResource(Cursor cursor) throws SQLiteException {
		Resource rc = new Resource();
		rc.setOwner(getString(cursor, "user_id"));
		rc.setCataid(getString(cursor, "cata_id"));
		rc.setKey(getString(cursor, "key"));
		rc.setContent(getString(cursor, "content"));
		rc.setOrder(getInt(cursor, "sn"));
		rc.setCfid(getLong(cursor, "cfid"));
		rc.setTopsign(getInt(cursor, "top_sign"));
		return rc;
	}

}
