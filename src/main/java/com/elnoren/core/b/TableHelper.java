package com.elnoren.core.b;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Creates and upgrades the tables that a TableContract describes. Column i is declared as
 * getColumnNames()[i] followed by getColumnTypes()[i] (its type) and, when the contract gives them,
 * getUniqueColumns()[i] (further constraints such as a default).
 */
public final class TableHelper {

	private TableHelper() {
	}

	/**
	 * Creates the table unless it exists; a null name takes the contract's own table name.
	 */
	public static void createTable(SQLiteDatabase db, TableContract contract, String tableName) {
		String name = tableName != null ? tableName : contract.getTableName();
		String[] columns = contract.getColumnNames();
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				sql.append(',');
			}
			sql.append(columnDefinition(contract, i));
		}
		db.execSQL(sql.append(')').toString());
	}

	public static void dropTable(SQLiteDatabase db, String tableName) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}

	public static boolean tableExists(SQLiteDatabase db, String tableName) {
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { tableName });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	/**
	 * The columns the table holds now, in table order; none for a missing table.
	 */
	public static String[] getColumnNames(SQLiteDatabase db, String tableName) {
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
		try {
			List<String> names = new ArrayList<String>();
			int nameIndex = cursor.getColumnIndex("name");
			while (cursor.moveToNext()) {
				names.add(cursor.getString(nameIndex));
			}
			return names.toArray(new String[names.size()]);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Adds the contract's columns that the existing table lacks; rows and other columns stay.
	 */
	public static void upgradeTable(SQLiteDatabase db, TableContract contract, String tableName) {
		String name = tableName != null ? tableName : contract.getTableName();
		List<String> existing = Arrays.asList(getColumnNames(db, name));
		String[] columns = contract.getColumnNames();
		for (int i = 0; i < columns.length; i++) {
			if (!containsIgnoreCase(existing, columns[i])) {
				db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + columnDefinition(contract, i));
			}
		}
	}

	/**
	 * Creates the table, or brings an existing one up to the contract's columns.
	 */
	public static void ensureTable(SQLiteDatabase db, TableContract contract, String tableName) {
		String name = tableName != null ? tableName : contract.getTableName();
		if (tableExists(db, name)) {
			upgradeTable(db, contract, name);
		} else {
			createTable(db, contract, name);
		}
	}

	/**
	 * Copies every row of fromTable into toTable, over the columns that both lists name.
	 */
	public static void copyTableData(SQLiteDatabase db, String toTable, String fromTable,
			String[] fromColumns, String[] toColumns) {
		List<String> from = Arrays.asList(fromColumns);
		StringBuilder columns = new StringBuilder();
		for (String column : toColumns) {
			if (containsIgnoreCase(from, column)) {
				if (columns.length() > 0) {
					columns.append(',');
				}
				columns.append(column);
			}
		}
		if (columns.length() == 0) {
			return;
		}
		db.execSQL("INSERT INTO " + toTable + " (" + columns + ") SELECT " + columns + " FROM " + fromTable);
	}

	private static String columnDefinition(TableContract contract, int i) {
		String[] types = contract.getColumnTypes();
		String[] extras = contract.getUniqueColumns();
		StringBuilder column = new StringBuilder(contract.getColumnNames()[i]);
		if (types != null && i < types.length && types[i] != null) {
			column.append(' ').append(types[i].trim());
		}
		if (extras != null && i < extras.length && extras[i] != null) {
			column.append(' ').append(extras[i].trim());
		}
		return column.toString();
	}

	private static boolean containsIgnoreCase(List<String> names, String name) {
		for (String n : names) {
			if (n.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
