/*
 * Keeps each user's recently used resources in tb_resource_log, the table the constructor makes
 * sure exists. Rows are split into pinned rows (top_sign 1) and unpinned rows (top_sign 0), and
 * each group is ordered by order_number ascending. getNextTopOrder returns a number that places a
 * new row after every pinned row. getPrevNonTopOrder returns one that places it before every
 * unpinned row. keepFirstNonTop trims the unpinned list to a given length.
 */
package com.elnoren.mobile.resource.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.core.b.TableHelper;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.resource.ui.ResourceLog;

import java.util.ArrayList;
import java.util.List;

public class ResourceLogDao extends BaseDao {

	/**
	 * Created on first use by getInstance, with no lock.
	 */
	private static ResourceLogDao instance;
	/**
	 * Static and shared by every query in this class.
	 */
	public static final RowMapper<ResourceLog> resourceLogMapper = new ResourceLogRowMapper();

	public static ResourceLogDao getInstance(Context context) {
		if (instance == null) {
			instance = new ResourceLogDao(context.getApplicationContext());
		}
		return instance;
	}

	public ResourceLogDao(Context context) {
		super(context);
		// Runs on every construction, so the table exists before any query runs.
		TableHelper.ensureTable(databaseHolder.getWritableDatabase(), new ResourceLogTable(), "tb_resource_log");
	}

	private ContentValues toContentValues(ResourceLog resourceLog) {
		ContentValues values = new ContentValues();
		values.put("user_id", resourceLog.getUserId());
		values.put("cataid", resourceLog.getCataid());
		values.put("resource_key", resourceLog.getKey());
		values.put("resource_json", resourceLog.getResourceJson());
		values.put("update_time", resourceLog.getUpdateTime());
		values.put("top_sign", resourceLog.getTopSign());
		values.put("order_number", resourceLog.getOrderNumber());
		values.put("record_count", resourceLog.getRecordCount());
		return values;
	}

	/**
	 * Removes rows for three fixed cataid values for every user.
	 */
	public void deleteSpecialCatalogs() {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getReadableDatabase();
		sqLiteDatabase.delete("tb_resource_log", "cataid = ? "
				+ " OR " + "cataid = ? "
				+ " OR " + "cataid = ? ",
				new String[] { "100000013", "100000024", "100000023", });
	}

	/**
	 * Returns at most the 50 most recently updated rows for the user, across both pinned and
	 * unpinned.
	 */
	public List<ResourceLog> queryAllByUser(String userId) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(
				"SELECT * FROM tb_resource_log"
						+ " WHERE " + userWhereClause()
						+ " ORDER BY update_time DESC"
						+ " LIMIT 50"/*仅查询最新更新的50条*/,
				new String[] { userId, });
		return query(cursor, resourceLogMapper);
	}

	public List<ResourceLog> queryTopByUser(String userId) {
		return queryTopByUser(userId, 0);
	}

	/**
	 * A limit of 0 or less adds no LIMIT, so every pinned row is returned.
	 */
	public List<ResourceLog> queryTopByUser(String userId, int limit) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(
				"SELECT * FROM tb_resource_log"
						+ " WHERE " + topWhereClause()
						+ " ORDER BY order_number ASC"
						+ (limit > 0 ? (" LIMIT " + limit) : ""),
				new String[] { userId, "1", });
		return query(cursor, resourceLogMapper);
	}

	public List<ResourceLog> queryNonTopByUser(String userId) {
		return queryNonTopByUser(userId, 0);
	}

	/**
	 * Same query as queryTopByUser, but with top_sign bound to "0".
	 */
	public List<ResourceLog> queryNonTopByUser(String userId, int limit) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(
				"SELECT * FROM tb_resource_log"
						+ " WHERE " + topWhereClause()
						+ " ORDER BY order_number ASC"
						+ (limit > 0 ? (" LIMIT " + limit) : ""),
				new String[] { userId, "0", });
		return query(cursor, resourceLogMapper);
	}

	/**
	 * Returns the first row matching user, catalogue and key, or null if none matches.
	 */
	public ResourceLog findByKey(String userId, String cataId, String key) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.query("tb_resource_log", null, keyWhereClause(),
				new String[] { userId, cataId, key, }, null, null, null);
		ResourceLog result = null;
		if (cursor.moveToNext()) {
			result = resourceLogMapper.mapRow(cursor);
		}
		cursor.close();
		return result;
	}

	/**
	 * Takes the largest pinned order_number and adds 1, so a new pinned row sorts last. For
	 * example, a highest value of 4 gives 5. With no pinned rows it returns 0.
	 */
	public int getNextTopOrder(String userId) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(
				"SELECT * FROM tb_resource_log"
						+ " WHERE " + topWhereClause()
						+ " ORDER BY order_number DESC",
				new String[] { userId, "1", });
		ResourceLog last = null;
		if (cursor.moveToNext()) {
			last = resourceLogMapper.mapRow(cursor);
		}
		cursor.close();
		return last == null ? 0 : last.getOrderNumber() + 1;
	}

	/**
	 * Takes the smallest unpinned order_number and subtracts 1, so a new row sorts first. For
	 * example, a smallest value of 3 gives 2. With no unpinned rows it returns 0, and values can
	 * go negative.
	 */
	public int getPrevNonTopOrder(String userId) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(
				"SELECT * FROM tb_resource_log"
						+ " WHERE " + topWhereClause()
						+ " ORDER BY order_number ASC",
				new String[] { userId, "0", });
		ResourceLog first = null;
		if (cursor.moveToNext()) {
			first = resourceLogMapper.mapRow(cursor);
		}
		cursor.close();
		return first == null ? 0 : first.getOrderNumber() - 1;
	}

	/**
	 * Keeps the limit unpinned rows with the lowest order_number. With 5 rows and a limit of 3, it
	 * deletes all 5 and re-inserts the first 3. If count is at or below limit, it changes nothing.
	 */
	public void keepFirstNonTop(String userId, int limit) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getWritableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery(
				"SELECT * FROM tb_resource_log"
						+ " WHERE " + topWhereClause()
						+ " ORDER BY order_number ASC",
				new String[] { userId, "0", });
		int count = cursor.getCount();
		if (count <= limit) {
			cursor.close();
			return;
		}
		int idx = 0;
		List<ResourceLog> shouldKeep = new ArrayList<>();
		while (cursor.moveToNext() && idx < limit) {
			ResourceLog next = resourceLogMapper.mapRow(cursor);
			shouldKeep.add(next);
			++idx;
		}
		cursor.close();
		// Deletes every unpinned row of the user before re-inserting the kept rows.
		sqLiteDatabase.execSQL("DELETE FROM tb_resource_log WHERE " + topWhereClause(),
				new String[] { userId, "0", });
		sqLiteDatabase.beginTransaction();
		for (ResourceLog keep : shouldKeep) {
			// Only the eight columns that toContentValues writes are stored again.
			sqLiteDatabase.insert("tb_resource_log", null, toContentValues(keep));
		}
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insert(ResourceLog resourceLog) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getWritableDatabase();
		return sqLiteDatabase.insert("tb_resource_log", null, toContentValues(resourceLog));
	}

	/**
	 * Returns the number of rows deleted, across both pinned and unpinned.
	 */
	public int deleteAllByUser(String userId) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getWritableDatabase();
		return sqLiteDatabase.delete("tb_resource_log",
				userWhereClause(),
				new String[] { userId, });
	}

	/**
	 * topSign is bound as its decimal text, for example "1".
	 */
	public int deleteByUserAndTop(String userId, int topSign) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getWritableDatabase();
		return sqLiteDatabase.delete("tb_resource_log",
				topWhereClause(),
				new String[] { userId, topSign + "" });
	}

	public int deleteByKey(String userId, String cataId, String key) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getWritableDatabase();
		return sqLiteDatabase.delete("tb_resource_log",
				keyWhereClause(),
				new String[] { userId, cataId, key, });
	}

	/**
	 * Matches on user, catalogue and key, and rewrites all eight columns, including those three
	 * with their current values.
	 */
	public int update(ResourceLog resourceLog) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getWritableDatabase();
		return sqLiteDatabase.update("tb_resource_log", toContentValues(resourceLog),
				keyWhereClause(), new String[] {resourceLog.getUserId(), resourceLog.getCataid(), resourceLog.getKey()});
	}

	public String userWhereClause() {
		return
				"user_id = ? ";
	}

	/**
	 * Placeholders, in order: user_id, cataid, resource_key.
	 */
	public String keyWhereClause() {
		return
				"user_id = ? AND "
						+ "cataid = ? AND "
						+ "resource_key = ? ";
	}

	/**
	 * Placeholders, in order: user_id, top_sign; callers bind "1" for pinned and "0" for unpinned
	 * rows.
	 */
	public String topWhereClause() {
		return
				"user_id = ? AND "
						+ "top_sign = ? ";
	}
}
