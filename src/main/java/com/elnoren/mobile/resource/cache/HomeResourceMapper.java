/*
 * Turns the current row of a tb_home_resource cursor into a HomeResource, reading the same eight
 * columns HomeResourceDao writes. mapRow forwards to toHomeResource, and rowMapper calls mapRow
 * for each row.
 */
package com.elnoren.mobile.resource.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.resource.home.HomeResource;

/**
 * 
 * 主页资源，类型映射
 */
final class HomeResourceMapper extends AbstractRowMapper {

	@Override
	public Object mapRow(Cursor rs) throws SQLiteException {
		return toHomeResource(rs);
	}
	
	/**
	 * 将当前行转换为主页资源
	 */
	public HomeResource toHomeResource(Cursor cursor) throws SQLiteException {
		HomeResource rc = new HomeResource();
		rc.setUserId(getString(cursor, "user_id"));
		rc.setCataid(getString(cursor, "cataid"));
		rc.setKey(getString(cursor, "resource_key"));
		rc.setResourceJson(getString(cursor, "resource_json"));
		// update_time is read as a long; top_sign, order_number and record_count are read as ints.
		rc.setUpdateTime(getLong(cursor, "update_time"));
		rc.setTopSign(getInt(cursor, "top_sign"));
		rc.setOrderNumber(getInt(cursor, "order_number"));
		rc.setRecordCount(getInt(cursor, "record_count"));
		return rc;
	}

}
