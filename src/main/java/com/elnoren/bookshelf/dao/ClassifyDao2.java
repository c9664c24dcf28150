/*
 * Reads and writes classify records through a ContentResolver and turns cursors into Classify
 * objects with the shared positional mapper and the cursor helpers of the base class. Queries that
 * feed the mapper project uuid and then name, which is the column order the mapper expects.
 * Inserts give the passed object a fresh random uuid before writing. Updates match rows by uuid,
 * and deletes address a single uuid through its URI.
 */
package com.elnoren.bookshelf.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.elnoren.core.b.CursorBookQuery;
import com.elnoren.core.b.RowMapper;
import com.elnoren.dao.ClassifyDaoContract;
import com.elnoren.document.Classify;
import com.elnoren.util.AppPaths;
import com.google.inject.Inject;

import java.util.List;
import java.util.UUID;

public class ClassifyDao2 extends CursorBookQuery implements ClassifyDaoContract {

	/**
	 * Shared by every query here; it has no state, so sharing it is harmless.
	 */
	private static final RowMapper<Classify> mapper = new ClassifyCursorMapper();

	@Inject
	protected ContentResolver contentResolver;

	@Override
	public Classify get(String uuid) {
		Cursor c = contentResolver.query(ClassifyProviderModel.CLASSIFYS_URI,
				new String[] { "uuid", "name" },
				"uuid=?", new String[] { uuid }, null);
		return get(c, mapper);
	}

	@Override
	public boolean isExist(String name) {
		// Only _id is projected, because the name match is all this method asks about.
		Cursor c = contentResolver.query(ClassifyProviderModel.CLASSIFYS_URI,
				new String[] { "_id" },
				"name=?", new String[] { name }, null);
		return exist(c);
	}

	@Override
	public boolean insertIfNotExist(Classify classify) {
		// Returns true once insert has been attempted; the boolean that insert returns is not
		// consulted.
		if (isExist(classify.name)) {
			return false;
		} else {
			insert(classify);
			return true;
		}
	}

	@Override
	public boolean insert(Classify classify) {
		ContentValues values = new ContentValues();
		// The uuid is written back into the caller's object before the insert, so the object
		// changes even if the insert then fails.
		classify.uuid = UUID.randomUUID().toString();
		values.put("name", classify.name);
		values.put("uuid", classify.uuid);
		long now = System.currentTimeMillis();
		// insertTime and updateTime get the same timestamp, and getCatalogs sorts by insertTime.
		values.put("insertTime", now);
		values.put("updateTime", now);
		boolean result = false;
		// Only IllegalArgumentException is turned into false; any other exception from the
		// resolver propagates.
		try {
			contentResolver.insert(ClassifyProviderModel.CLASSIFYS_URI, values);
			result = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean delete(String uuid) {
		Uri uri = Uri.withAppendedPath(ClassifyProviderModel.CLASSIFY_URI,
				uuid);
		// True only when the provider reports at least one deleted row.
		return contentResolver.delete(uri, null, null) > 0;
	}

	@Override
	public List<Classify> getCatalogs() {
		Cursor c = contentResolver.query(ClassifyProviderModel.CLASSIFYS_URI,
				new String[] { "uuid", "name" },
				null, null, "insertTime");
		return query(c, mapper);
	}

	@Override
	public boolean update(String uuid, String name) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		try {
			return contentResolver.update(ClassifyProviderModel.CLASSIFYS_URI,
					cv, "uuid=?", new String[] { uuid }) > 0;
		} catch (SQLiteException e) {
			return false;
		}
	}

	@Override
	public String getUUID(String name) {
		Cursor c = contentResolver
				.query(ClassifyProviderModel.QUERY_ID_URI,
						new String[] { "uuid" },
						"name=?", new String[] { name },
						null);
		return queryForString(c);
	}

	@Override
	public boolean isExist(Classify classify) {
		return false;
	}

	@Override
	public List<Classify> getCatalogs(int type) {
		Cursor c = contentResolver.query(AppPaths.CLASSIFY_TYPE_URI, new String[] {
				"uuid", "name",
				"type" }, "type=?",
				new String[] { type + "" }, "insertTime");
		return query(c, mapper);
	}

	@Override
	public String getUUID(String name, int type) {
		return null;
	}
}
