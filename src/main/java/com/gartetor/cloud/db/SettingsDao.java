/*
 * Stores upload settings per owner in the settings table of cloud.db as CloudFile objects;
 * insertSettings adds a row, while updateSettings, updateOpenFlag and getOpenFlag match rows by
 * owner. Reads return false or null on a closed database, a failed query or no matching row.
 * Writes are synchronized, catch and print exceptions, and report failure as false.
 */
package com.gartetor.cloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.cloud.CloudFile;
import com.gartetor.cloud.db.CloudDbContract.SettingsTable;

/**
 * 设置信息DAO
 *
 */
public class SettingsDao {
	private static SettingsDao instance;
	private DatabaseHelper dbHelper;
	
	private SettingsDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	public static synchronized SettingsDao getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsDao(context.getApplicationContext());
		}
		return instance;
	}
	/**
	 * 判断是否有设置信息
	 * @param owner
	 * @return boolean
	 */
	public boolean hasSettings(String owner) {
		SQLiteDatabase database = dbHelper.getReadableDb();
		if (!database.isOpen()) {
			return false;
		}
		Cursor cursor = null;
		try {
			// An exception from the query is printed and leaves cursor null, which the check below
			// turns into false.
			cursor = database.query(SettingsTable.TABLE_NAME,
					null, SettingsTable.COLUMN_OWNER + " = ?", new String[]{owner},
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			return false;
		}
		if (cursor.getCount() == 0) {
			cursor.close();
			return false;
		}
		cursor.close();
		return true;
	}
	
	/**
	 * 根据当前登录用户获取上传设置
	 * @param owner
	 * @return CloudFile
	 */
	public CloudFile getSettings(String owner) {
		SQLiteDatabase database = dbHelper.getReadableDb();
		if (!database.isOpen()) {
			return null;
		}
		Cursor cursor = null;
		try {
			cursor = database.query(SettingsTable.TABLE_NAME,
					null , SettingsTable.COLUMN_OWNER + " = ?", new String[]{owner},
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor == null) {
			return null;
		}
		CloudFile settings = null;
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		// If several rows share the owner, only the first is read.
		if (cursor.moveToFirst()) {
			settings = readSettings(cursor);
		}
		cursor.close();
		return settings;
	}
	/**
	 * 读取设置信息
	 * @param cursor
	 * @return CloudFile
	 */
	private CloudFile readSettings(Cursor cursor) {
		CloudFile settings = new CloudFile();
		settings.setId(cursor.getString(cursor.getColumnIndex(SettingsTable.COLUMN_ID)));
		settings.setName(cursor.getString(cursor.getColumnIndex(SettingsTable.COLUMN_NAME)));
		settings.setOwner(cursor.getString(cursor.getColumnIndex(SettingsTable.COLUMN_OWNER)));
		int open = cursor.getInt(cursor.getColumnIndex(SettingsTable.COLUMN_OPEN));
		// Any nonzero stored value means open: 1 gives true and 0 gives false.
		settings.setOpen(open != 0);
		return settings;
	}
	/**
	 * 插入一条设置记录
	 * @param settings
	 * @return boolean
	 */
	public synchronized boolean insertSettings(CloudFile settings) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		}
		ContentValues values = toContentValues(settings);
		try {
			// A positive row id means the row was added; -1 from insert or a caught exception
			// leaves result false.
			long id = db.insert(SettingsTable.TABLE_NAME, null, values);
			if (id > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 更新一条设置记录
	 * @param settings
	 * @return boolean
	 */
	public synchronized boolean updateSettings(CloudFile settings) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		}
		ContentValues values = toContentValues(settings);
		try {
			// Matches by the settings object's owner and may update several rows if that owner
			// appears more than once; the row count decides the result.
			if (db.update(SettingsTable.TABLE_NAME, values,
					SettingsTable.COLUMN_OWNER + " = ?", new String[]{settings.getOwner()}) > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return result;
	}
	
	/**
	 * Null id, name and owner are left out of the values, so an update keeps those stored columns
	 * unchanged while an insert leaves them to the column default; open is always written, as 1 or
	 * 0.
	 */
	private ContentValues toContentValues(CloudFile settings) {
		ContentValues values = new ContentValues();
		if (settings.getId() != null) {
			values.put(SettingsTable.COLUMN_ID, settings.getId());
		}
		if (settings.getName() != null) {
			values.put(SettingsTable.COLUMN_NAME, settings.getName());
		}
		if (settings.getOwner() != null) {
			values.put(SettingsTable.COLUMN_OWNER, settings.getOwner());
		}
		values.put(SettingsTable.COLUMN_OPEN, settings.isOpen() ? 1 : 0);
		return values;
	}
	
	/**
	 * 更新开关标记
	 * @param owner
	 * @param open
	 * @return
	 */
	public synchronized boolean updateOpenFlag(String owner, boolean open) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		}
		ContentValues values = new ContentValues();
		// Only the open column changes; the owner's other settings stay as they are.
		values.put(SettingsTable.COLUMN_OPEN, open);
		try {
			if (db.update(SettingsTable.TABLE_NAME, values,
				  SettingsTable.COLUMN_OWNER + " = ?", new String[]{owner}) > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 获取开关标记
	 * @param owner
	 * @return boolean
	 */
	public boolean getOpenFlag(String owner) {
		boolean result = false;
		SQLiteDatabase database = dbHelper.getReadableDb();
		if (!database.isOpen()) {
			return false;
		}
		Cursor cursor = null;
		try {
			// Projects only the open column, so it is read at index 0.
			cursor = database.query(SettingsTable.TABLE_NAME,
					  new String[]{SettingsTable.COLUMN_OPEN} , SettingsTable.COLUMN_OWNER + " = ?",
					  new String[]{owner}, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
				return false;
			}
			// No row, a failed query or a stored zero all give false.
			result = cursor.moveToFirst() && cursor.getInt(0) != 0;
			cursor.close();
		}
		return result;
	}

}
