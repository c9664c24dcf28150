/*
 * Reads and writes rows of the PersonGroup table (ContactLabelTable) through one shared instance.
 * It uses the database helper and the query/get helpers inherited from ContactChoiceActivity, with
 * PersonGroupRowMapper turning cursors into PersonGroup objects. saveGroup chains getById with
 * either updateGroup or insertGroup. Every write builds its values through toContentValues.
 */
package com.elnoren.mobile.contacts.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.db.ContactChoiceActivity;

import java.util.List;

public class PersonGroupDao extends ContactChoiceActivity{

	private static PersonGroupDao instance;

	/**
	 * Lazily creates the single instance under the class lock, and keeps the application context
	 * rather than the one passed in.
	 */
	public static synchronized PersonGroupDao getInstance(final Context context) {
		if (instance == null) {
			instance = new PersonGroupDao(context.getApplicationContext());
		}
		return instance;
	}

	public static final RowMapper<PersonGroup> rowMapper = new PersonGroupRowMapper();

	private PersonGroupDao(final Context context) {
		super(context);
	}



	public List<PersonGroup> listAll() {
		return query(dbHelper.getReadableDb().query(ContactLabelTable.TABLE_NAME, null, null,
				null, null, null, null), rowMapper);
	}

	/**
	 * The int id is passed as a string bind argument, so 5 becomes "5" for id=?. saveGroup reads a
	 * null result as "no such row".
	 */
	public PersonGroup getById(final int id) {
		return get(dbHelper.getReadableDb().query(ContactLabelTable.TABLE_NAME, null,
				ContactLabelTable.COLUMN_ID + "=?", new String[] { id + "" }, null, null, null),
				rowMapper);
	}

	/**
	 * Returns true when insert gives back a row id above 0; a failed insert returns -1 and so
	 * gives false.
	 */
	public boolean insertGroup(final PersonGroup group) {
		return dbHelper.getWritableDb().insert(ContactLabelTable.TABLE_NAME, null, toContentValues(group)) > 0;
	}

	/**
	 * All inserts run in one transaction, and null groups or groups with id 0 are skipped. The
	 * result is true for any non-empty list, even if every entry was skipped, and false only for a
	 * null or empty list.
	 */
	public boolean insertAll(final List<PersonGroup> moments) {
		if (moments != null && !moments.isEmpty()) {
			final SQLiteDatabase db = dbHelper.getWritableDb();
			db.beginTransaction();
			for (final PersonGroup group : moments) {
				if (group != null && group.getId() != 0) {
					db.insert(ContactLabelTable.TABLE_NAME, null, toContentValues(group));
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			return true;
		}
		return false;
	}

	/**
	 * Matches on id and rewrites every column, id included. Returns true when at least one row
	 * changed.
	 */
	public boolean updateGroup(final PersonGroup group) {
		return dbHelper.getWritableDb().update(ContactLabelTable.TABLE_NAME,
				toContentValues(group),
				ContactLabelTable.COLUMN_ID + "=?",
				new String[] { group.getId() + "" }) > 0;
	}
	
	/**
	 * A null group returns false without touching the table.
	 */
	public boolean saveGroup(final PersonGroup group){
		if(group == null){
			return false;
		}
		if(getById(group.getId()) != null){
			return updateGroup(group);
		}else {
			return insertGroup(group);
		}
	}

	/**
	 * Returns true whatever number of rows was removed, and so does deleteById.
	 */
	public boolean deleteAll() {
		dbHelper.getWritableDb().delete(ContactLabelTable.TABLE_NAME, null, null);
		return true;
	}
	
	/**
	 * Unlike getById, this takes the id as a string and uses it directly as the bind argument.
	 */
	public boolean deleteById(final String id) {
		dbHelper.getWritableDb().delete(ContactLabelTable.TABLE_NAME,
				ContactLabelTable.COLUMN_ID + "=?", new String[] { id });
		return true;
	}

	/**
	 * Puts all six ContactLabelTable columns, so inserts and updates always write the full row.
	 */
	private ContentValues toContentValues(final PersonGroup g) {
		final ContentValues values = new ContentValues();
		values.put(ContactLabelTable.COLUMN_ID, g.getId());
		values.put(ContactLabelTable.COLUMN_NAME, g.getName());
		values.put(ContactLabelTable.COLUMN_CNT, g.getCnt());
		values.put(ContactLabelTable.COLUMN_NORDER, g.getNorder());
		values.put(ContactLabelTable.COLUMN_INSERT_TIME, g.getInserttime());
		values.put(ContactLabelTable.COLUMN_UPDATE_TIME, g.getUpdatetime());
		return values;
	}

}
