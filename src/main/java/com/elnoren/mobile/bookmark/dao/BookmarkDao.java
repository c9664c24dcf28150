/*
 * Stores Bookmark rows in a SQLite table through the app's shared DatabaseManager. Every access
 * goes through db(), which passes BookmarkTable to TableHelper.createTable before returning the
 * writable database, so no separate setup call is needed. insert replaces rows by id. query maps
 * cursor columns by position back into Bookmark objects, newest insertTime first. Several load and
 * delete methods just forward to the same calls.
 */
package com.elnoren.mobile.bookmark.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.TableContract;
import com.elnoren.core.b.TableHelper;
import com.elnoren.mobile.bookmark.Bookmark;
import com.elnoren.mobile.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks kept on the phone (table local_bookmark of the app's database), newest first.
 */
public class BookmarkDao {

	static final String TABLE = "local_bookmark";

	/** The table's columns. */
	static class BookmarkTable extends TableContract {
		/**
		 * COLUMNS and TYPES pair by index, and query() reads cursor columns by the same positions,
		 * from 0 for id to 11 for insertTime. Adding or moving a column means changing all three
		 * together.
		 */
		static final String[] COLUMNS = { "id", "puid", "type", "chapterId", "chapterName",
				"chapterUrl", "courseId", "courseName", "content", "specialUrl", "jsonInfo",
				"insertTime" };
		/**
		 * Only id is the primary key, which lets insert's replace overwrite an existing bookmark
		 * with the same id.
		 */
		static final String[] TYPES = { " text primary key", TEXT_TYPE, INTEGER_TYPE, TEXT_TYPE,
				TEXT_TYPE, TEXT_TYPE, TEXT_TYPE, TEXT_TYPE, TEXT_TYPE, TEXT_TYPE, TEXT_TYPE,
				INTEGER_TYPE };

		@Override
		public String getTableName() {
			return TABLE;
		}

		@Override
		public String[] getColumnNames() {
			return COLUMNS;
		}

		@Override
		public String[] getColumnTypes() {
			return TYPES;
		}

		@Override
		public String[] getUniqueColumns() {
			return null;
		}
	}

	private final DatabaseManager dbManager;

	public BookmarkDao(Context context) {
		dbManager = DatabaseManager.getInstance(context);
	}

	private SQLiteDatabase db() {
		SQLiteDatabase db = dbManager.getWritableDatabase();
		TableHelper.createTable(db, new BookmarkTable(), TABLE);
		return db;
	}

	/** Saves the bookmark (replacing one with its id); the row id, or -1 on failure. */
	public long insert(Bookmark bookmark) {
		ContentValues values = new ContentValues();
		// author, cover and attach are not stored, so a bookmark read back has them null.
		values.put("id", bookmark.getId());
		values.put("puid", bookmark.getPuid());
		values.put("type", bookmark.getType());
		values.put("chapterId", bookmark.getChapterId());
		values.put("chapterName", bookmark.getChapterName());
		values.put("chapterUrl", bookmark.getChapterUrl());
		values.put("courseId", bookmark.getCourseId());
		values.put("courseName", bookmark.getCourseName());
		values.put("content", bookmark.getContent());
		values.put("specialUrl", bookmark.getSpecialUrl());
		values.put("jsonInfo", bookmark.getJsonInfo());
		values.put("insertTime", bookmark.getInsertTime());
		// replace removes any row with a conflicting id and inserts the new one, so saving the
		// same id twice leaves one row.
		return db().replace(TABLE, null, values);
	}

	public Bookmark queryById(String id) {
		List<Bookmark> list = query("id=?", new String[] { id });
		// An unknown id yields null, not an empty bookmark.
		return list.isEmpty() ? null : list.get(0);
	}

	public List<Bookmark> loadAll() {
		return query(null, null);
	}

	public List<Bookmark> getBookmarks() {
		return loadAll();
	}

	/** The number of bookmarks deleted. */
	public int deleteById(String id) {
		return db().delete(TABLE, "id=?", new String[] { id });
	}

	public void deleteBookmark(String id) {
		deleteById(id);
	}

	public void removeBookmark(String id) {
		deleteById(id);
	}

	/**
	 * Removes every bookmark with that puid at once; the count of deleted rows is discarded.
	 */
	public void deleteByPuid(String puid) {
		db().delete(TABLE, "puid=?", new String[] { puid });
	}

	private List<Bookmark> query(String selection, String[] args) {
		List<Bookmark> list = new ArrayList<Bookmark>();
		Cursor c = db().query(TABLE, BookmarkTable.COLUMNS, selection, args, null, null,
				"insertTime desc");
		try {
			while (c.moveToNext()) {
				Bookmark b = new Bookmark();
				b.setId(c.getString(0));
				b.setPuid(c.getString(1));
				b.setType(c.getInt(2));
				b.setChapterId(c.getString(3));
				b.setChapterName(c.getString(4));
				b.setChapterUrl(c.getString(5));
				b.setCourseId(c.getString(6));
				b.setCourseName(c.getString(7));
				b.setContent(c.getString(8));
				b.setSpecialUrl(c.getString(9));
				b.setJsonInfo(c.getString(10));
				b.setInsertTime(c.getLong(11));
				list.add(b);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
