/*
 * Holds the column names and SQL types of the sync table and builds its CREATE TABLE statement
 * from them.
 */
package com.elnoren.bookshelf.dao;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

public class BookSyncTable implements BaseColumns{
	
	
	public static final String TABLE_NAME = "tb_book_sync";
	
	public static final String UID="uid";
	public static final String SOURCE="source";
	public static final String OPERATE="operate";
	public static final String KEY="key";
	public static final String CONTENT="content";
	
	

	private BookSyncTable() {
	}

	public static final String[] COLUMNS = {
	BaseColumns._ID, UID, SOURCE, OPERATE,KEY,CONTENT };

	/**
	 * Each entry pairs with the COLUMNS entry at the same index and carries its own trailing
	 * comma, except the last one. The two arrays must stay equal in length and order.
	 */
	public static final String[] COLUMN_TYPES = {
	" INTEGER PRIMARY KEY,",
			" TEXT,",
			" INTEGER,",
			" INTEGER,"  ,
			" TEXT,",
			" TEXT"
	};

	public static final void createTable(SQLiteDatabase db) {
		String sql = "CREATE TABLE "+TABLE_NAME+" (";
		for (int i = 0; i < COLUMNS.length; i++) {
			// For example, the first pass appends "_id INTEGER PRIMARY KEY,".
			sql += (COLUMNS[i] + COLUMN_TYPES[i]);
		}
		sql += ");";
		db.execSQL(sql);
	}

	
}
