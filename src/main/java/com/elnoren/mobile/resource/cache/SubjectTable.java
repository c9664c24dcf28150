/*
 * Describes a cached subject table to the TableContract base as its name and parallel arrays of
 * column names, types and defaults, all indexed the same way. shouldUpgrade uses TableHelper to
 * drop the table and rebuild it from this same contract.
 */
package com.elnoren.mobile.resource.cache;

import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableContract;
import com.elnoren.core.b.TableHelper;

public class SubjectTable extends TableContract {

	public static final String TABLE_NAME = "tb_res_subject";

	public static final String COLUMN_USER_ID = "user_id";
	public static final String COLUMN_CATA_ID = "cata_id";
	public static final String COLUMN_KEY = "key";
	public static final String COLUMN_CFID = "cfid";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_SN = "sn";
	public static final String COLUMN_TOPSIGN = "topsign";

	/**
	 * Index order here sets each column's type and default. user_id, cata_id, key and content are
	 * text. sn, cfid and topsign are integer, with cfid defaulting to -1 and topsign to 0.
	 */
	public static String[] COLUMNS = { COLUMN_USER_ID, COLUMN_CATA_ID,
			COLUMN_KEY, COLUMN_CONTENT, COLUMN_SN, COLUMN_CFID, COLUMN_TOPSIGN };
	public static final String[] COLUMN_TYPES = { " text",
			" text", " text", " text",
			" integer", " integer", " integer" };
	public static final String[] COLUMN_DEFAULTS = { " ", " ", " ", " ", " ",
			" -1", "0" };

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
		// A database older than version 51 loses every cached row: the table is dropped and
		// recreated, and true is returned. Newer databases are left as they are and get false.
		if (oldVersion < 51) {
			TableHelper.dropTable(db, TABLE_NAME);
			TableHelper.createTable(db, this, TABLE_NAME);
			flag = true;
		}
		return flag;
	}

}
