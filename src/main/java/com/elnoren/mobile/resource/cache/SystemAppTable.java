/*
 * Describes a cached system-app table to the TableContract base as a name plus parallel column
 * name and type arrays. shouldUpgrade uses TableHelper to drop the table and rebuild it for old
 * databases.
 */
package com.elnoren.mobile.resource.cache;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableContract;
import com.elnoren.core.b.TableHelper;

public class SystemAppTable extends TableContract {

	public static final String TABLE_NAME = "tb_res_system_app";

	public static final String COLUMN_USER_ID = "user_id";
	public static final String COLUMN_CATA_ID = "cata_id";
	public static final String COLUMN_KEY = "key";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_FOLDER_ID = "folder_id";
	public static final String COLUMN_RES_ORDER = "res_order";

	/**
	 * Matched by index with COLUMN_TYPES, so user_id, cata_id, key and content are text, while
	 * folder_id and res_order are integer.
	 */
	public static String[] COLUMNS = { COLUMN_USER_ID, COLUMN_CATA_ID,
			COLUMN_KEY, COLUMN_CONTENT, COLUMN_FOLDER_ID, COLUMN_RES_ORDER };

	public static final String[] COLUMN_TYPES = { " text",
			" text", " text", " text",
			" integer", " integer" };

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public String[] getColumnNames() {
		return COLUMNS;
	}

	@Override
	public String[] getIndexes() {
		return COLUMN_TYPES;
	}

	@Override
	public String[] getUniqueColumns() {
		return null;
	}

	@Override
	public boolean shouldUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		boolean flag = false;
		// Below version 51 the table is dropped and recreated empty, and true is returned. From
		// version 51 on, nothing changes and false is returned.
		if (oldVersion < 51) {
			TableHelper.dropTable(db, TABLE_NAME);
			TableHelper.createTable(db, this, TABLE_NAME);
			flag = true;
		}
		return flag;
	}

}
