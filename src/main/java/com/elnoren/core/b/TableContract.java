package com.elnoren.core.b;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public abstract class TableContract implements BaseColumns {

	public static final String TEXT_TYPE = " text";
	public static final String INTEGER_TYPE = " integer";
	public static final String BLOB_TYPE = " blob";

	/**
	 * 中获得表名。
	 * 
	 * @return 表名
	 */
	public abstract String getTableName();
	
	/**
	 * 中获得表所包含的列名。
	 * 
	 * @return 表所包含的列名
	 */
	public abstract String[] getColumnNames();
	
	/**
	 * 指出表所有需要的惟一可空列。
	 */
	public abstract String[] getUniqueColumns();
	
	/**
	 * 指出所有需要的索引。 
	 */
	public String[] getIndexes() {
		return null;
	}

	/**
	 * The SQL type of each column, in the order of getColumnNames; the contracts that do not
	 * override this give their types from getIndexes.
	 */
	public String[] getColumnTypes() {
		return getIndexes();
	}
	
	public boolean shouldUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
		return false;
	}
}
