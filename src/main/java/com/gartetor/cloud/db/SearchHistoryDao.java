/*
 * Reads and writes search history rows in cloud.db through the DatabaseHelper held by a single DAO
 * instance. containsRecord, updateRecord and deleteRecord identify a record by its channel and
 * keyword together. List queries return rows newest first by searchTime. Each method that opens
 * the database returns null or false when it is not open, and every write method is synchronized
 * on the DAO, so its inserts, updates and deletes do not interleave.
 */
package com.gartetor.cloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.cloud.db.CloudDbContract.SearchHistoryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录DAO
 *
 */
public class SearchHistoryDao {
	private static SearchHistoryDao instance;
	private DatabaseHelper dbHelper;
	
	private SearchHistoryDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	public static synchronized SearchHistoryDao getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton does not hold the short-lived
			// context a caller passes in.
			instance = new SearchHistoryDao(context.getApplicationContext());
		}
		return instance;
	}
	/**
	 * 获取所有历史记录
	 * @return List<SearchRecord>
	 */
	public List<SearchRecord> getAllRecords() {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) {
			return null;
		}
		// A null projection selects every column, which readRecord needs because it looks each one
		// up by name.
		Cursor cursor = db.query(SearchHistoryTable.TABLE_NAME,
				null, null, null, null, null, SearchHistoryTable.COLUMN_SEARCH_TIME + " desc");
		if (cursor == null) {
			return null;
		}
		// An empty table gives an empty list; null is returned only for a closed database or a
		// null cursor.
		List<SearchRecord> records = new ArrayList<SearchRecord>();
		while (cursor.moveToNext()) {
			SearchRecord record = readRecord(cursor);
			records.add(record);
		}
		cursor.close();
		return records;
	}
	/**
	 * 获取某个频道的历史记录
	 * @param channel
	 * @return List<SearchRecord>
	 */
	public List<SearchRecord> getRecordsByChannel(int channel) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) {
			return null;
		}
		// The channel is bound as a string argument: channel 3 binds "3".
		Cursor cursor = db.query(SearchHistoryTable.TABLE_NAME,
				null, SearchHistoryTable.COLUMN_CHANNEL + " = ?", new String[]{String.valueOf(channel)},
				null, null, SearchHistoryTable.COLUMN_SEARCH_TIME + " desc");
		if (cursor == null) {
			return null;
		}
		List<SearchRecord> records = new ArrayList<SearchRecord>();
		while (cursor.moveToNext()) {
			SearchRecord record = readRecord(cursor);
			records.add(record);
		}
		cursor.close();
		return records;
		
	}
	/**
	 * 从结果集中读取信息
	 * @param cursor
	 * @return SearchRecord
	 */
	public SearchRecord readRecord(Cursor cursor) {
		// Reads the row at the cursor's current position; the cursor must hold all four search
		// history columns, as the full-row queries here do, and moving the cursor is left to the
		// caller.
		SearchRecord record = new SearchRecord();
		record.setKeyword(cursor.getString(cursor.getColumnIndex(SearchHistoryTable.COLUMN_KEYWORD)));
		record.setChannel(cursor.getInt(cursor.getColumnIndex(SearchHistoryTable.COLUMN_CHANNEL)));
		record.setCount(cursor.getInt(cursor.getColumnIndex(SearchHistoryTable.COLUMN_COUNT)));
		record.setSearchTime(cursor.getLong(cursor.getColumnIndex(SearchHistoryTable.COLUMN_SEARCH_TIME)));
		return record;
	}
	/**
	 * 判断数据库里面是否有某条记录
	 * @param record
	 * @return boolean
	 */
	public boolean containsRecord(SearchRecord record) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) {
			return false;
		}
		Cursor cursor = db.query(SearchHistoryTable.TABLE_NAME,
				null, SearchHistoryTable.COLUMN_CHANNEL + " = ? and " + SearchHistoryTable.COLUMN_KEYWORD + " = ?",
				new String[]{String.valueOf(record.getChannel()), record.getKeyword()}, null, null, null);
		if (cursor == null) {
			return false;
		}
		// Only the row count is used, so any number of matching rows counts as present.
		int count = cursor.getCount();
		cursor.close();
		return count > 0;
	}
	/**
	 * 插入历史记录
	 * @param record
	 * @return boolean
	 */
	public synchronized boolean insertRecord(SearchRecord record) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(SearchHistoryTable.COLUMN_KEYWORD, record.getKeyword());
			values.put(SearchHistoryTable.COLUMN_CHANNEL, record.getChannel());
			values.put(SearchHistoryTable.COLUMN_COUNT, record.getCount());
			values.put(SearchHistoryTable.COLUMN_SEARCH_TIME, record.getSearchTime());
			
			// insert returns -1 when the row is not added, so only a positive row id counts as
			// success. No duplicate check is made here, so the same channel and keyword can be
			// stored twice unless containsRecord is checked first.
			long resultId = db.insert(SearchHistoryTable.TABLE_NAME, null, values);
			if (resultId > 0) {
				result = true;
			}
			
		}
		return result;
	}
	/**
	 * 更新历史记录
	 * @param record
	 * @return boolean
	 */
	public synchronized boolean updateRecord(SearchRecord record) {
		// Writes all four fields, so count and searchTime replace the stored values; success means
		// at least one row matched.
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(SearchHistoryTable.COLUMN_KEYWORD, record.getKeyword());
			values.put(SearchHistoryTable.COLUMN_CHANNEL, record.getChannel());
			values.put(SearchHistoryTable.COLUMN_COUNT, record.getCount());
			values.put(SearchHistoryTable.COLUMN_SEARCH_TIME, record.getSearchTime());
			// Matches rows by channel and keyword.
			result = db.update(SearchHistoryTable.TABLE_NAME, values,
					SearchHistoryTable.COLUMN_CHANNEL + " = ? and " + SearchHistoryTable.COLUMN_KEYWORD + " = ?",
					new String[]{String.valueOf(record.getChannel()), record.getKeyword()}) > 0;
		}
		return result;
	}
	
	/**
	 * 清除所有搜索记录
	 * @return
	 */
	public synchronized boolean clearRecords() {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		}
		return db.delete(SearchHistoryTable.TABLE_NAME, null, null) > 0;
	}
	
	/**
	 * The long channel is bound as its decimal text, matching rows whose int channel has the same
	 * value.
	 */
	public synchronized boolean deleteByChannel(long channel) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		}
		return db.delete(SearchHistoryTable.TABLE_NAME, 
				SearchHistoryTable.COLUMN_CHANNEL + " = ?", new String[]{String.valueOf(channel)}) > 0;
	}
	
	public synchronized boolean deleteRecord(long channel,String keyWord) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		}
		return db.delete(SearchHistoryTable.TABLE_NAME, 
				SearchHistoryTable.COLUMN_CHANNEL + " = ? and "+SearchHistoryTable.COLUMN_KEYWORD+"=?",
				new String[]{String.valueOf(channel),keyWord}) > 0;
	}
}
