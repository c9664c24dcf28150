/*
 * Keeps upload task records in the upload table of cloud.db, keyed by the uid column that holds
 * each UploadFileInfo's upid. saveUpload combines hasUpload with insertUpload or updateUpload to
 * add or replace a record. updateCompleted and updateUploadTime each change one column for a uid.
 * Reads map rows through readUpload and return null or false on a closed database. Several methods
 * catch query or write exceptions, print them, and report failure as false, null or an empty list.
 */
package com.gartetor.cloud.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.cloud.db.CloudDbContract.UploadTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传记录数据库访问类
 *
 */
public class UploadDao {
	private static UploadDao instance;
	private DatabaseHelper dbHelper;
	
	private UploadDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	public static synchronized UploadDao getInstance(Context context) {
		if (instance == null) {
			// Stores the application context rather than the one the caller passes.
			instance = new UploadDao(context.getApplicationContext());
		}
		return instance;
	}
	/**
	 * 根据uid获取历史上传信息
	 * @param uid
	 * @return
	 */
	public List<UploadFileInfo> getUploadsByUser(String uid) {
		SQLiteDatabase database = dbHelper.getReadableDb();
		if (!database.isOpen()) {
			return null;
		}
		Cursor cursor = null;
		// Created before the query, so a failed query or no matching row returns an empty list
		// rather than null.
		List<UploadFileInfo> uploads = new ArrayList<UploadFileInfo>();
		try {
			// String.valueOf on a null uid gives the text "null", so a null uid looks for that
			// literal value.
			cursor = database.query(UploadTable.TABLE_NAME,
					  null , UploadTable.COLUMN_UID + " = ?", new String[]{String.valueOf(uid)},
					  null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				cursor.close();
				return uploads;
			}
			while (cursor.moveToNext()) {
				uploads.add(readUpload(cursor));
			}
			cursor.close();
		}
		
		return uploads;
	}
	
	/**
	 * 获取某种类型的上传信息
	 * @param type
	 * @return List<UploadFileInfo>
	 */
	public List<UploadFileInfo> getUploadsByType(int type) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		List<UploadFileInfo> uploads = new ArrayList<UploadFileInfo>();
		if (!db.isOpen()) {
			return null;
		}
		// The type is bound as text, such as "2", which SQLite compares numerically against the
		// integer column because of that column's affinity.
		Cursor cursor = db.query(UploadTable.TABLE_NAME, 
				null, 
				UploadTable.COLUMN_TYPE + " = ?",
				new String[] {String.valueOf(type)},
				null, null, null);
		while (cursor.moveToNext()) {
			UploadFileInfo info = readUpload(cursor);
			uploads.add(info);
		}
		cursor.close();
		return uploads;
	}
	/**
	 * 读取上传信息
	 * @param cursor
	 * @return UploadFileInfo
	 */
	public UploadFileInfo readUpload(Cursor cursor) {
		// A null cursor gives null; otherwise the caller must have moved the cursor onto a row
		// holding all eight upload columns.
		if (cursor == null) {
			return null;
		}
		UploadFileInfo info = new UploadFileInfo();
		info.setUpid(cursor.getString(cursor.getColumnIndex(UploadTable.COLUMN_UID)));
		info.setTitle(cursor.getString(cursor.getColumnIndex(UploadTable.COLUMN_TITLE)));
		info.setLocalPath(cursor.getString(cursor.getColumnIndex(UploadTable.COLUMN_LOCAL_PATH)));
		info.setAutor(cursor.getString(cursor.getColumnIndex(UploadTable.COLUMN_AUTHOR)));
		info.setFileType(cursor.getInt(cursor.getColumnIndex(UploadTable.COLUMN_TYPE)));
		info.setCompleted(cursor.getInt(cursor.getColumnIndex(UploadTable.COLUMN_COMPLETE)));
		info.setOwner(cursor.getString(cursor.getColumnIndex(UploadTable.COLUMN_OWNER)));
		info.setUploadTime(cursor.getLong(cursor.getColumnIndex(UploadTable.COLUMN_UPLOAD_TIME)));
	
		return info;
	}
	/**
	 * 判断是否有某条记录
	 * @param uid
	 * @return
	 */
	public synchronized boolean hasUpload(String uid) {
		SQLiteDatabase database = dbHelper.getReadableDb();
		if (!database.isOpen()) {
			return false;
		}
		Cursor cursor = null;
		try {
			cursor = database.query(UploadTable.TABLE_NAME,
					  null, UploadTable.COLUMN_UID + " = ?", new String[]{String.valueOf(uid)},
					  null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			// Any matching row counts, so several rows with one uid still report true.
			int count = cursor.getCount();
			cursor.close();
			return count > 0;
		}
		return false;
	}
	
	/**
	 * 插入一条上传记录
	 * @param info
	 * @return boolean
	 */
	public synchronized boolean insertUpload(UploadFileInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		boolean result = false;
		if (db.isOpen()) {
			ContentValues values = toContentValues(info);
			try {
				// insert returns -1 when it fails, so only a positive row id sets result.
				long resultId = db.insert(UploadTable.TABLE_NAME, null, values);
				if (resultId > 0) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Builds the column values for insert and update. Null uid, title, local path and owner are
	 * left out, so an update keeps the stored values; complete and uploadTime are always written.
	 */
	public ContentValues toContentValues(UploadFileInfo info) {
		ContentValues values = new ContentValues();
		if (info.getUpid() != null) {
			values.put(UploadTable.COLUMN_UID, info.getUpid());
		}
		if (info.getTitle() != null) {
			values.put(UploadTable.COLUMN_TITLE, info.getTitle());
		}
		if (info.getLocalPath() != null) {
			values.put(UploadTable.COLUMN_LOCAL_PATH, info.getLocalPath());
		}
		if (info.getLocalPath() != null) {
			values.put(UploadTable.COLUMN_TYPE, info.getFileType());
		}
		if (info.getOwner() != null) {
			values.put(UploadTable.COLUMN_OWNER, info.getOwner());
		}
		values.put(UploadTable.COLUMN_COMPLETE, info.getCompleted());
		values.put(UploadTable.COLUMN_UPLOAD_TIME, info.getUploadTime());
		return values;
	}
	
	/**
	 * 根据uid获取记录
	 * @param uid
	 * @return UploadFileInfo
	 */
	public synchronized UploadFileInfo getUpload(String uid) {
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) {
			return null;
		}
		Cursor cursor = db.query(UploadTable.TABLE_NAME, 
				null, UploadTable.COLUMN_UID + " = ?", new String[] {uid}, null, null, null);
		if (cursor == null) {
			return null;
		}
		UploadFileInfo info = null;
		// Only the first row for the uid is read; no row gives null.
		if (cursor.moveToNext()) {
			info = readUpload(cursor);
			
		}
		cursor.close();
		return info;
	}
	
	/**
	 * 保存上传信息
	 * @param info
	 * @return boolean
	 */
	public boolean saveUpload(UploadFileInfo info) {
		boolean result = false;
		// Inserts when no row has this upid and otherwise updates every row that has it; the
		// result is that of the chosen write.
		if (!hasUpload(info.getUpid())) {
			result = insertUpload(info);
		} else {
			result = updateUpload(info);
		}
		return result;
	}
	/**
	 * 更新上传信息
	 * @param info
	 * @return boolean
	 */
	public boolean updateUpload(UploadFileInfo info) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		} 
		ContentValues values = toContentValues(info);
		try {
			// True when at least one row with this upid was updated; a caught exception leaves it
			// false.
			if (db.update(UploadTable.TABLE_NAME, values,
				  UploadTable.COLUMN_UID + " = ?", new String[]{info.getUpid()}) > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 修改某个上传任务的完成状态
	 * @param uid
	 * @param completed
	 * @return boolean
	 */
	public boolean updateCompleted(String uid, int completed) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return result;
		} 
		ContentValues values = new ContentValues();
		// Only the complete column is written, leaving the rest of the row as it is.
		values.put(UploadTable.COLUMN_COMPLETE, completed);
		try {
			if (db.update(UploadTable.TABLE_NAME, values,
					UploadTable.COLUMN_UID + " = ?", new String[]{uid}) > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean updateUploadTime(String uid, long uploadtime) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return result;
		} 
		ContentValues values = new ContentValues();
		// Only uploadTime changes; a uid with no row updates nothing and returns false.
		values.put(UploadTable.COLUMN_UPLOAD_TIME, uploadtime);
		try {
			if (db.update(UploadTable.TABLE_NAME, values,
					UploadTable.COLUMN_UID + " = ?", new String[]{uid}) > 0) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 清除上传记录信息
	 * @return
	 */
	public synchronized boolean clearUploads() {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		}
		return db.delete(UploadTable.TABLE_NAME, null, null) > 0;
	}
	
	/**
	 * 删除某条上传记录
	 * @return
	 */
	public synchronized boolean deleteUpload(String uid) {
		SQLiteDatabase db = dbHelper.getWritableDb();
		if (!db.isOpen()) {
			return false;
		}
		// Removes every row with this uid; true means at least one was deleted.
		return db.delete(UploadTable.TABLE_NAME, 
				UploadTable.COLUMN_UID + " = ?", new String[]{uid}) > 0;
	}
	/**
	 * 根据提供的uid判断某个上传任务是否已上传完成
	 * @param uid
	 * @return boolean
	 */
	public boolean isCompleted(String uid) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getReadableDb();
		if (!db.isOpen()) {
			return result;
		}
		Cursor cursor = null;
		try {
			cursor = db.query(UploadTable.TABLE_NAME, 
					new String[] {UploadTable.COLUMN_COMPLETE}, 
					UploadTable.COLUMN_UID + " = ?", new String[]{uid}, 
					null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			// Starts at 1, so when no row matches the uid the method returns false.
			int complete = 1;
			if (cursor.moveToFirst()) {
				complete = cursor.getInt(0);
			}
			cursor.close();
			result = complete == 1 ? false : true;
		}
		return result;
	}
}
