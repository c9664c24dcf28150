/*
 * Maps one resControl cursor row into a ResControl, reading the same nine columns that
 * ResControlDao.toContentValues writes. The owning DAO is kept as a field.
 */
package com.elnoren.mobile.resource.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.resource.ResControl;

class ResControlRowMapper extends AbstractRowMapper {

	/**
	 * Set in the constructor; the mapping code does not read it.
	 */
	final ResControlDao dao ;

	ResControlRowMapper(ResControlDao dao) {
		this.dao = dao;
	}

	@Override
	public ResControl mapRow(Cursor cursor) throws SQLiteException {
		return toResControl(cursor);
	}

	/**
	 * available, loginId and needLogin are read as ints. The usableUrl column is mapped into
	 * setUsable, which mirrors how the DAO writes it.
	 */
	public ResControl toResControl(Cursor cursor) throws SQLiteException {
		ResControl instance = new ResControl();
		instance.setAccountKey(getString(cursor, "accountKey"));
		instance.setCataid(getString(cursor, "cataId"));
		instance.setCataName(getString(cursor, "cataName"));
		instance.setAvailable(getInt(cursor, "available"));
		instance.setLoginId(getInt(cursor, "loginId"));
		instance.setLoginUrl(getString(cursor, "loginUrl"));
		instance.setNeedLogin(getInt(cursor, "needLogin"));
		instance.setOtherConfig(getString(cursor, "otherConfig"));
		instance.setUsable(getString(cursor, "usableUrl"));
		return instance;
	}
}
