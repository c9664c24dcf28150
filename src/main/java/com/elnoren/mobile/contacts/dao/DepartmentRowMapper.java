/*
 * Turns the current row of a contact_department cursor into a ContactsDepartmentInfo, reading each
 * column by name through helpers inherited from AbstractRowMapper; mapRow is the untyped entry
 * point and readRow the typed one.
 */
package com.elnoren.mobile.contacts.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;

final class DepartmentRowMapper extends AbstractRowMapper {

	@Override
	public Object mapRow(Cursor cursor) throws SQLiteException {
		return readRow(cursor);
	}

	public ContactsDepartmentInfo readRow(Cursor cursor)
			throws SQLiteException {
		// Column names mirror DepartmentDao.toContentValues, so a row written there reads back
		// with the same eight fields.
		ContactsDepartmentInfo dept = new ContactsDepartmentInfo();
		dept.setId(getString(cursor, "id"));
		dept.setName(getString(cursor, "name"));
		dept.setLevel(getInt(cursor, "level"));
		dept.setPid(getString(cursor, "pid"));
		dept.setType(getInt(cursor, "type"));
		dept.setCustom(getInt(cursor, "custom"));
		dept.setCreatorid(getInt(cursor, "creatorid"));
		dept.setUsercount(getInt(cursor, "usercount"));
		return dept;
	}
}
