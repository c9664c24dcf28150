/*
 * Turns one auth row back into AuthInfo: it parses the JSON column, falls back to an empty
 * AuthInfo when the column is empty or parsing yields null, then sets uid and platform from their
 * dedicated columns, so those columns override the JSON.
 */
package com.elnoren.mobile.login.auth.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.mobile.login.auth.AuthInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

final class AuthRowMapper extends AbstractRowMapper<AuthInfo> {

	@Override
	public AuthInfo mapRow(Cursor cursor) throws SQLiteException {
		AuthInfo auth = null;
		String json = getString(cursor, AuthTable.COLUMN_AUTH_INFO);
		if (!StringUtils3.isEmpty(json)) {
			auth = JsonParser.getInstance().fromJson(json, AuthInfo.class);
		}
		if (auth == null) {
			auth = new AuthInfo();
		}
		auth.setUid(getString(cursor, AuthTable.COLUMN_UID));
		auth.setPlatform(getInt(cursor, AuthTable.COLUMN_PLATFORM));

		return auth;
	}
}
