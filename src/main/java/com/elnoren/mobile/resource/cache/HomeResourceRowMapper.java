/*
 * Maps one homeResource cursor row into a Resource, reading seven columns by name; resOrder is not
 * read. The DAO passes itself in when it creates the mapper.
 */
package com.elnoren.mobile.resource.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.resource.Resource;

class HomeResourceRowMapper extends AbstractRowMapper {

	/**
	 * Set in the constructor; the mapping code does not read it.
	 */
	final HomeResourceDao2 dao;

	HomeResourceRowMapper(HomeResourceDao2 dao) {
		this.dao = dao;
	}

	@Override
	public Resource mapRow(Cursor cursor) throws SQLiteException {
		return toResource(cursor);
	}

	/**
	 * Fills every field from the row the cursor is currently on, and does not move the cursor.
	 * topSign is read as an int.
	 */
	public Resource toResource(Cursor cursor) throws SQLiteException {
		Resource instance = new Resource();
		instance.setCataid(getString(cursor, "cataId"));
		instance.setCataName(getString(cursor, "cataName"));
		instance.setKey(getString(cursor, "key"));
		instance.setTopsign(getInt(cursor, "topSign"));
		instance.setContent(getString(cursor, "content"));
		instance.setOwner(getString(cursor, "owner"));
		instance.setUnitId(getString(cursor, "unitId"));
		return instance;
	}
}
