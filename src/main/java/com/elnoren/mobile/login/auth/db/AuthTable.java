/*
 * Schema contract for the auth table: its name, three columns and per-column SQL types, read
 * through the TableContract getters.
 */
package com.elnoren.mobile.login.auth.db;

import com.elnoren.core.b.TableContract;

public class AuthTable extends TableContract {

	public static final String TABLE_NAME = "auth";
	public static final String COLUMN_UID = "uid";
	public static final String COLUMN_AUTH_INFO = "authInfo";
	public static final String COLUMN_PLATFORM = "platform";

	private String[] columnNames = { COLUMN_UID, COLUMN_AUTH_INFO, COLUMN_PLATFORM };
	/**
	 * Matched to columnNames by position: uid and authInfo are text, platform is integer; each
	 * type string starts with a space.
	 */
	private String[] columnTypes = { " text", " text", " integer" };

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String[] getColumnNames() {
		return columnNames;
	}

	@Override
	public String[] getIndexes() {
		return columnTypes;
	}

	@Override
	public String[] getUniqueColumns() {
		return null;
	}
}
