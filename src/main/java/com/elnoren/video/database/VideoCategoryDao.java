/*
 * Stores SSVideoCategoryBean rows in the video_category table, in its category_id and
 * category_name columns. One instance per process opens the database in its constructor. insert
 * builds its values through toContentValues, and queryAll, queryById and queryByName rebuild beans
 * with fromCursor. The list queries use addFirst, so their results come back in the reverse of
 * cursor order. Methods that change rows are synchronized on the instance; queries are not.
 */
package com.elnoren.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;
import java.util.LinkedList;

/**
 * 视频分类dao
 * 
 */
public class VideoCategoryDao {
	private static VideoCategoryDao instance;
	private SQLiteDatabase database;
	private DatabaseHelper helper;

	private VideoCategoryDao(Context context) {
		helper = new DatabaseHelper(context);
		try {
			database = helper.openDatabase();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static VideoCategoryDao getInstance(Context context) {
		if (instance == null) {
			// The application context is stored so the shared instance does not keep an Activity
			// alive.
			instance = new VideoCategoryDao(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 将数据写入数据库中的对应表内。
	 * 
	 * @param category
	 *            所要存入的分类数据。
	 */
	public synchronized long insert(SSVideoCategoryBean category) {
		// category_id is the null-column hack, so a bean with both fields null still inserts a
		// row. The result is the new row id, or -1 on failure.
		return database.insert("video_category", "category_id",
				toContentValues(category));
	}

	public ContentValues toContentValues(SSVideoCategoryBean category) {
		ContentValues values = new ContentValues();
		// Null fields are left out, and on insert those columns take their defaults.
		if (category.getStrCateId() != null) {
			values.put("category_id", category.getStrCateId());
		}
		if (category.getStrCateName() != null) {
			values.put("category_name", category.getStrCateName());
		}
		return values;
	}

	/**
	 * 删除所有数据。
	 * 
	 */
	public synchronized boolean deleteAll() {
		int row = database.delete("video_category", null, null);

		return row > 0;
	}

	/**
	 * 根据分类ID删除数据。
	 * 
	 * @param categoryId
	 *            要被删除的分类ID
	 */
	public synchronized boolean deleteById(String categoryId) {
		// Every row with the id is removed. The result is true if at least one row was deleted.
		int row = database.delete("video_category", "category_id = ?",
				new String[] { categoryId });

		return row > 0;
	}

	/**
	 * 返回全部数据。
	 * 
	 * 
	 * @return LinkedList 返回数据库现有的全部信息，查询失败时为null。
	 */
	public LinkedList<SSVideoCategoryBean> queryAll() {
		// Stays null only when the query returns no cursor. An empty table gives an empty list.
		LinkedList<SSVideoCategoryBean> infoList = null;
		Cursor cursor = database
				.query("video_category", null, null, null, null, null, null);
		if (cursor != null) {
			infoList = new LinkedList<SSVideoCategoryBean>();
			while (cursor.moveToNext()) {
				SSVideoCategoryBean sub = fromCursor(cursor);
				// addFirst reverses the order. For example, rows A, B, C come back as C, B, A.
				infoList.addFirst(sub);
			}
			cursor.close();
		}
		return infoList;
	}

	public SSVideoCategoryBean fromCursor(Cursor cursor) {
		SSVideoCategoryBean info = new SSVideoCategoryBean();
		// The cursor must already be on a row. Columns are looked up by name, so their order in
		// the query does not matter.
		info.setStrCateId(cursor.getString(cursor.getColumnIndex("category_id")));
		info.setStrCateName(cursor.getString(cursor.getColumnIndex("category_name")));
		return info;
	}

	/**
	 * 根据分类ID查询数据。
	 * 
	 * @param categoryId
	 *            String 要查询的分类ID。
	 * @return SSVideoCategoryBean 如果有数据，返回其相应的数据；如果未查询到数据，则返回null。
	 */
	public SSVideoCategoryBean queryById(String categoryId) throws SQLException {
		SSVideoCategoryBean info = null;

		Cursor cursor = database.query("video_category", null,
				"category_id = ?", new String[] { categoryId }, null, null,
				null);
		if (cursor != null) {
			// Only the first matching row is used; with no match the method returns null.
			if (cursor.moveToFirst()) {
				info = this.fromCursor(cursor);
			}
			cursor.close();
		}
		return info;
	}

	public LinkedList<SSVideoCategoryBean> queryByName(String cateName) throws SQLException {

		Cursor cursor = database.query("video_category", null,
				"category_name = ?", new String[] { cateName }, null, null,
				null);
		LinkedList<SSVideoCategoryBean> infoList = new LinkedList<SSVideoCategoryBean>();
		while (cursor.moveToNext()) {
			SSVideoCategoryBean info = this.fromCursor(cursor);
			// Reverses the cursor order, as in queryAll. No matching name gives an empty list.
			infoList.addFirst(info);
		}
		cursor.close();

		return infoList;
	}


}
