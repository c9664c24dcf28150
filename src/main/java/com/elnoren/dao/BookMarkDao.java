/*
 * Stores per-book reading data in the bookMark table of the users database and keeps font choices
 * in bookFont. For a given ssid, rows with a title are user bookmarks. The one row with a null
 * title is the page mark, which holds the reading position, font and read record. savePageMark,
 * hasPageMark and getBookMarkInfo work only on that untitled row, while the title-based methods
 * work on the named bookmarks. Each call fetches the database from UsersDbHelper, and callers own
 * every Cursor that is returned.
 */
package com.elnoren.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elnoren.core.ResourceHelper;
import com.elnoren.util.UsersDbHelper;
import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

public class BookMarkDao {

	/**
	 * Used only to resolve string resources for generated bookmark titles.
	 */
	protected Context context;

	@Inject
	public BookMarkDao(Context context) {
		this.context = context;
	}

	/**
	 * Inserts one row and returns its new row id, or -1 if SQLiteDatabase.insert fails. When title
	 * is null, neither title nor bmType is written, so the row becomes the page mark. insertTime
	 * and updateTime are both set to the current time.
	 */
	public long insertBookMark(
		String ssid,
		String title,
		int type,
		int no,
		String remark, int fontNo, String fontType,String mark) {
		ContentValues values = new ContentValues();
		long resultCode = 0;

		values.put("ssid", ssid);

		if (title != null) {
			values.put("title", title);
			values.put("bmType", 1);
		}
		values.put("pageType", type);
		values.put("pageNo", no);
		values.put("remark", remark);
		values.put("insertTime", System.currentTimeMillis());
		values.put("updateTime", System.currentTimeMillis());

		values.put("fontNo", fontNo);
		values.put("fontType", fontType);
		values.put("readRecord", mark);

		SQLiteDatabase database = UsersDbHelper.getDatabase();
		resultCode = database.insert("bookMark", null, values);

		return resultCode;
	}

	/**
	 * Returns -2 when a bookmark with the same ssid and title already exists; otherwise it returns
	 * the insert result. An empty title is replaced by the page type name, a space and the page
	 * label. For example, type 3 and page 12 produce the leg_page string, a space, and page_index
	 * formatted with 12. The duplicate check runs after that replacement.
	 */
	public long insertBookMarkIfAbsent(String ssid, String title, int type, int no, String mark,String remark) {
		long resultCode;
		if (title.equals("")) {
			title = getPageTypeName(type) + " " + getPageIndexLabel(no);
		}
		if (hasBookMark(ssid, title) == true) {
			resultCode = -2;
		} else {
			ContentValues values = new ContentValues();

			values.put("ssid", ssid);
			values.put("title", title);
			values.put("pageType", type);
			values.put("pageNo", no);
			values.put("remark", remark);
			values.put("bmType", 1);
			values.put("readRecord", mark);
			values.put("insertTime", System.currentTimeMillis());
			values.put("updateTime", System.currentTimeMillis());

			SQLiteDatabase database = UsersDbHelper.getDatabase();
			resultCode = database.insert("bookMark", null, values);
		}
		return resultCode;
	}
	
	/**
	 * The argument is used as the page number that fills the page_index format string.
	 */
	public String getPageIndexLabel(int type){
		return context.getString(ResourceHelper.getIdentifier(context, "string", "page_index"), Integer.valueOf(type));
	}
	
	/**
	 * Starts from the unk_page string, so any type outside 1 to 9 keeps that name. Each string is
	 * resolved through ResourceHelper by its resource name.
	 */
	public String getPageTypeName(int type) {
		String typeName = context.getString(ResourceHelper.getIdentifier(context, "string", "unk_page"));
		switch (type) {
		case 1:
			typeName = context.getString(ResourceHelper.getIdentifier(context, "string", "cov_page"));
			break;
		case 2:
			typeName = context.getString(ResourceHelper.getIdentifier(context, "string", "bok_page"));
			break;
		case 3:
			typeName = context.getString(ResourceHelper.getIdentifier(context, "string", "leg_page"));
			break;
		case 4:
			typeName = context.getString(ResourceHelper.getIdentifier(context, "string", "fow_page"));
			break;
		case 5:
			typeName = context.getString(ResourceHelper.getIdentifier(context, "string", "cat_page"));
			break;
		case 6:
			typeName = context.getString(ResourceHelper.getIdentifier(context, "string", "txt_page"));
			break;
		case 7:
			typeName = context.getString(ResourceHelper.getIdentifier(context, "string", "insert_page"));
			break;
		case 8:
			typeName = context.getString(ResourceHelper.getIdentifier(context, "string", "att_page"));
			break;
		case 9:
			typeName = context.getString(ResourceHelper.getIdentifier(context, "string", "bac_page"));
			break;
		}
		return typeName;
	}

	/**
	 * Checks whether an exact ssid and title pair exists. The existence test uses only the row
	 * count; the selected columns are never read.
	 */
	public boolean hasBookMark(String ssid, String title) {
		boolean result = false;

		String strResult = null;
		String[] columns =
			new String[] {
				"ssid",
				"title",
				"pageType",
				"pageNo",
				"remark",
				"insertTime",
				"updateTime" };
		strResult = "ssid=? AND title=?";

		Cursor cursor =
			UsersDbHelper.getDatabase().query(
				true,
				"bookMark",
				columns,
				strResult,
				new String[] { String.valueOf(ssid), String.valueOf(title) },
				null,
				null,
				null,
				null);

		if (cursor.getCount() > 0)
			result = true;

		cursor.close();

		return result;
	}

	/**
	 * Whether a titled bookmark exists on the given page; query errors count as none.
	 */
	public boolean hasBookMarkAtPage(String ssid, int pageType, int pageNo) {
		Cursor cursor = null;
		try {
			String[] columns =
				new String[] {
					"ssid",
					"title",
					"pageType",
					"pageNo",
					"remark",
					"insertTime",
					"updateTime" };
			cursor =
				UsersDbHelper.getDatabase().query(
					true,
					"bookMark",
					columns,
					"ssid=? AND pageType=" + pageType + " AND pageNo=" + pageNo + " AND title is not null",
					new String[] { String.valueOf(ssid) },
					null,
					null,
					null,
					null);
			return cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Removes every row on that page, named bookmarks and the page mark alike, and returns true if
	 * at least one row went.
	 */
	public boolean deleteBookMarkPage(String ssid, int pageType, int pageNo) {

		boolean result = UsersDbHelper.getDatabase().delete(
			"bookMark",
			"ssid=? AND pageType=" + pageType + " AND pageNo=" + pageNo,
			new String[] { String.valueOf(ssid) }) > 0;

		return result;
	}

	public boolean deleteBookMarkTitle(String ssid, String title) {
		boolean result = UsersDbHelper.getDatabase().delete(
			"bookMark",
			"ssid=? AND title=?",
			new String[] { String.valueOf(ssid), String.valueOf(title) }) > 0;

		return result;
	}

	/**
	 * In SQL, a NULL title never satisfies <>, so the page mark survives. Rows whose title is an
	 * empty string are kept as well.
	 */
	public boolean deleteTitledBookMarks(String ssid) {
		boolean result = UsersDbHelper.getDatabase().delete(
			"bookMark",
			"ssid=? AND title<>''",
			new String[] { String.valueOf(ssid) }) > 0;

		return result;
	}

	/**
	 * Removes all rows for the book, the page mark included.
	 */
	public boolean deleteBookMarks(String ssid) {
		boolean result = UsersDbHelper.getDatabase().delete(
			"bookMark",
			"ssid=?",
			new String[] { String.valueOf(ssid) }) > 0;

		return result;
	}

	/**
	 * Renames the bookmark found by its old title and refreshes updateTime. Returns false if no
	 * row matched.
	 */
	public boolean updateBookMarkTitle(String ssid, String oldTitle, String title) {
		ContentValues values = new ContentValues();

		values.put("title", title);
		values.put("updateTime", System.currentTimeMillis());

		return updateBookMark(ssid, oldTitle, values);
	}

	/**
	 * The ORDER BY is appended to the selection string. This works because query places the
	 * selection after WHERE and no separate orderBy is passed. The cursor comes back on its first
	 * row, and the caller must close it.
	 */
	public Cursor getBookMarks(String ssid) {
		String result = "ssid=?" + " AND title NOT NULL";
		result += " ORDER BY insertTime ASC";

		String[] columns =
			new String[] {
				"ssid",
				"title",
				"pageType",
				"pageNo",
				"readRecord",
				"remark",
				"insertTime",
				"updateTime" };
		SQLiteDatabase database = UsersDbHelper.getDatabase();
		Cursor cursor =
			database.query(
				true,
				"bookMark",
				columns,
				result,
				new String[] { String.valueOf(ssid) },
				null,
				null,
				null,
				null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * A null title needs IS NULL, because a bound =? never matches NULL. The cursor is returned on
	 * its first row, and the caller must close it.
	 */
	public Cursor getBookMarkByTitle(String ssid, String title) throws SQLException {

		String[] columns =
			new String[] {
				"ssid",
				"title",
				"pageType",
				"pageNo",
				"readRecord",
				"remark",
				"insertTime",
				"updateTime" };

		SQLiteDatabase database = UsersDbHelper.getDatabase();
		Cursor cursor = null;
		if (title != null) {
			cursor =
				database.query(
					true,
					"bookMark",
					columns,
					"ssid=? AND title=?",
					new String[] { String.valueOf(ssid), title },
					null,
					null,
					null,
					null);
			Log.d("get bookmark", "title is null");

		} else {
			cursor =
				database.query(
					true,
					"bookMark",
					columns,
					"ssid=? AND title IS NULL",
					new String[] { String.valueOf(ssid) },
					null,
					null,
					null,
					null);
		}

		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Returns true only if at least one row was updated. A null title updates the page mark.
	 */
	public boolean updateBookMark(String ssid, String title, ContentValues values) {

		boolean result = true;
		SQLiteDatabase database = UsersDbHelper.getDatabase();

		if (title != null) {
			if (database.update(
				"bookMark",
				values,
				"ssid=? AND title=?",
				new String[] { String.valueOf(ssid), title }) <= 0) {
				result = false;
			}
		} else if (database.update(
			"bookMark",
			values,
			"ssid=? AND title IS NULL",
			new String[] { String.valueOf(ssid) }) <= 0) {
			result = false;
		}

		return result;
	}

	/**
	 * Returns an empty map when the book has no page mark. pageType and pageNo are read by their
	 * positions, 2 and 3, in columns. The font fields are stored under the keys fontName and
	 * fontSize.
	 */
	public Map<String, Object> getBookMarkInfo(String ssid) {
		String[] columns =
			new String[] {
				"ssid",
				"title",
				"pageType",
				"pageNo",
				"remark",
				"fontType",
				"fontNo",
				"readRecord" };

		Cursor cursor =
			UsersDbHelper.getDatabase().query(
				true,
				"bookMark",
				columns,
				"ssid=?" + " AND title IS NULL",
				new String[] { String.valueOf(ssid) },
				null,
				null,
				null,
				null);

		Map<String, Object> marker = new HashMap<String, Object>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			marker.put("pageType", cursor.getInt(2));
			marker.put("pageNo", cursor.getInt(3));
			marker.put("fontName", cursor.getString(cursor.getColumnIndex("fontType")));
			marker.put("fontSize", cursor.getInt(cursor.getColumnIndex("fontNo")));
			marker.put("readRecord", cursor.getString(cursor.getColumnIndex("readRecord")));
		}

		cursor.close();

		return marker;
	}

	/**
	 * Checks whether the book already has its untitled page mark row.
	 */
	public boolean hasPageMark(String ssid) {
		boolean result = false;

		String strResult = null;
		String[] columns =
			new String[] {
				"ssid",
				"title",
				"pageType",
				"pageNo",
				"remark",
				"insertTime",
				"updateTime" };
		strResult = "ssid=?" + " AND title IS NULL";

		Cursor cursor =
			UsersDbHelper.getDatabase().query(
				true,
				"bookMark",
				columns,
				strResult,
				new String[] { String.valueOf(ssid) },
				null,
				null,
				null,
				null);

		if (cursor.getCount() > 0)
			result = true;

		cursor.close();

		return result;
	}

	/**
	 * Updates the existing page mark or inserts a new one, and returns whether a row was written.
	 * On update, insertTime is left unchanged and only updateTime moves.
	 */
	public boolean savePageMark(String ssid, int pageType, int pageNo, int fontNo,
			String fontType,String readRecord) {
		boolean result = false;

		ContentValues values = new ContentValues();
		values.put("ssid", ssid);
		values.put("pageType", pageType);
		values.put("pageNo", pageNo);
		values.put("remark", "");
		values.put("updateTime", System.currentTimeMillis());

		values.put("fontNo", fontNo);
		values.put("fontType", fontType);
		values.put("readRecord",readRecord);
		if (hasPageMark(ssid)) {
			result = updateBookMark(ssid, null, values);
		} else {
			result = (insertBookMark(
				ssid,
				null,
				pageType,
				pageNo,
				"",
				fontNo,
				fontType,
				readRecord) > 0);
		}

		return result;
	}

	/**
	 * Takes the first row flagged fontDefault = 1, returning title and name. The map is empty when
	 * no such row exists.
	 */
	public Map<String, Object> getDefaultFont() {

		String[] columns = new String[] { "fontTitle", "fontName" };

		Cursor cursor =
			UsersDbHelper.getDatabase().query(
				true,
				"bookFont",
				columns,
				"fontDefault = 1",
				null,
				null,
				null,
				null,
				null);

		Map<String, Object> font = new HashMap<String, Object>();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			font.put("title", cursor.getString(0));
			font.put("name", cursor.getString(1));
		}

		cursor.close();

		return font;
	}

	/**
	 * Returns 0 on success, -1 for an empty font name and -2 if the insert throws. An empty title
	 * falls back to the font name. Both timestamps are inlined as numbers, while the title and
	 * font are bound.
	 */
	public int insertFont(String title, String font) {
		int code = 0;

		if (font.equals("")) {
			code = -1;
			return code; // empty font name is not allowed
		}

		if (title.equals("")) {
			title = font;
		}

		SQLiteDatabase database = UsersDbHelper.getDatabase();
		try {
			database.execSQL("INSERT INTO "
				+ "bookFont"
				+ " (fontTitle, fontName, insertTime, updateTime) VALUES (?, ?, "
				+ System.currentTimeMillis()
				+ ", "
				+ System.currentTimeMillis()
				+ ")"
				+ ";", new Object[] { title, font });
		} catch (Exception ex) {
			code = -2;
		}

		return code;
	}

	/**
	 * Adds the row that getDefaultFont finds, flagged fontDefault = 1, for simhei.ttf.
	 */
	private static void insertDefaultFont(SQLiteDatabase database) {
		database.execSQL("INSERT INTO bookFont (fontTitle, fontName, fontDefault, insertTime, updateTime) VALUES ('\u9ed1\u4f53', 'simhei.ttf', 1, "
				+ System.currentTimeMillis() + ", " + System.currentTimeMillis() + ");");
	}

	/**
	 * Sets fontNo to 4 on every bookmark row of every book.
	 */
	private static void resetBookMarkFontNo(SQLiteDatabase database) {
		database.execSQL("UPDATE bookMark SET fontNo=4");
	}

	/**
	 * Any query error is printed and swallowed, in which case null is returned. As in
	 * getBookMarks, ORDER BY rides on the selection string. A returned cursor sits on its first
	 * row, and the caller must close it.
	 */
	public Cursor getComments(String ssid) {

		Cursor cursor = null;
		try {

			String[] columns = { "ssid", "title", "timer", "publisher" };
			String result = "ssid=?" + " AND "
					+ "title" + " NOT NULL";
			result += " ORDER BY " + "timer" + " ASC";

			SQLiteDatabase database = UsersDbHelper.getDatabase();
			cursor = database.query(true, "commentTable", columns, result,
					new String[] { String.valueOf(ssid) }, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();

			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}

		return cursor;

	}

}
