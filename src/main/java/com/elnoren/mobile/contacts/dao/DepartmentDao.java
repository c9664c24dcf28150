/*
 * Stores department rows in the contact_department table through one process-wide instance built
 * on the application context. Reads hand a cursor and the shared DepartmentRowMapper to helpers
 * inherited from BaseDao, and writes go through toContentValues, so inserts and updates fill the
 * same eight columns. The custom column splits rows into two sets: methods taking withFake select
 * custom != 1 when it is true and custom = 1 when it is false, and separate delete methods clear
 * either set. saveDepartment picks update or insert by first probing the id with hasDepartment.
 */
package com.elnoren.mobile.contacts.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.database.BaseDao;

import java.util.List;

public class DepartmentDao extends BaseDao {

	private static DepartmentDao instance;

	/**
	 * Public and static, so code outside this class can map contact_department rows with the same
	 * mapper.
	 */
	public static final RowMapper<ContactsDepartmentInfo> rowMapper = new DepartmentRowMapper();

	private DepartmentDao(Context context) {
		super(context);
		// 预先打开可写数据库
		databaseManager.getWritableDatabase();
	}

	/**
	 * synchronized makes the null check and the construction one step, so concurrent first callers
	 * share one instance; keeping the application context means an Activity passed in is not held
	 * by the static field.
	 */
	public static synchronized DepartmentDao getInstance(Context context) {
		if (instance == null) {
			instance = new DepartmentDao(context.getApplicationContext());
		}
		return instance;
	}

	private String getTableName() {
		return "contact_department";
	}

	private String getIdSelection() {
		return "id = ?";
	}

	public List<ContactsDepartmentInfo> listAll() {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		final Cursor cursor = db.query(getTableName(), null, null, null, null,
				null, null);
		return query(cursor, rowMapper);
	}

	/**
	 * Both branches bind the same two arguments and differ only in the operator: true gives
	 * level-1 rows whose custom is anything but 1, false gives level-1 rows with custom exactly 1.
	 */
	public List<ContactsDepartmentInfo> listTopLevel(boolean withFake) {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor cursor;
		if (withFake) {
			cursor = db.query(getTableName(), null,
					"level=? and custom!=?", new String[] { "1", "1" }, null,
					null, null);
		} else {
			cursor = db.query(getTableName(), null, "level=? and custom=?",
					new String[] { "1", "1" }, null, null, null);
		}
		return query(cursor, rowMapper);
	}

	/**
	 * Counts the top-level departments, with the same custom filter as listTopLevel.
	 */
	public int countDepartments(boolean withFake) {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		// Splices != or = into the same filter as listTopLevel; count(1) yields a single row, so
		// one moveToNext is enough, and a null cursor leaves the count at 0.
		Cursor cursor = db.rawQuery("select count(1) from " + getTableName() + " where level=? and custom"
				+ (withFake ? "!=?" : "=?"), new String[] { "1", "1" });
		int count = 0;
		if (cursor != null) {
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	public List<ContactsDepartmentInfo> searchByName(String kwd, boolean withFake) {
		// Each space becomes a % wildcard and the whole is wrapped in %, so "sales east" becomes
		// "%sales%east%" and matches names containing both words in that order. A null kwd throws
		// here.
		kwd = "%" + kwd.replace(" ", "%") + "%";
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor cursor;
		if (withFake) {
			cursor = db.query(getTableName(), null,
					"name  like ?  and custom!=?", new String[] { kwd, "1" },
					null, null, null);
		} else {
			cursor = db.query(getTableName(), null,
					"name  like ?  and custom=?", new String[] { kwd, "1" },
					null, null, null);
		}
		return query(cursor, rowMapper);
	}

	/**
	 * Matches only rows whose pid equals the argument, so deeper descendants are not included.
	 */
	public List<ContactsDepartmentInfo> listByPid(String pid) {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		final Cursor cursor = db.query(getTableName(), null, "pid=?",
				new String[] { pid }, null, null, null);
		return query(cursor, rowMapper);
	}

	public ContactsDepartmentInfo getById(String id) {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		final Cursor cursor = db.query(getTableName(), null, getIdSelection(),
				new String[] { id }, null, null, null);
		return get(cursor, rowMapper);
	}

	public boolean deleteById(String id) {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		return db.delete(getTableName(), getIdSelection(),
				new String[] { id }) > 0;
	}

	public boolean deleteAll() {
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		// Returns true however many rows were removed, and the same holds for the two deletes
		// below.
		db.delete(getTableName(), null, null);
		return true;
	}

	public boolean deleteNonCustom() {
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.delete(getTableName(), "custom!=?", new String[] { "1" });
		return true;
	}

	public boolean deleteCustom() {
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		db.delete(getTableName(), "custom=?", new String[] { "1" });
		return true;
	}

	public boolean updateDepartment(ContactsDepartmentInfo dept) {
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		return db.update(getTableName(), toContentValues(dept), getIdSelection(),
				new String[] { dept.getId() }) > 0;
	}

	public boolean insertDepartment(ContactsDepartmentInfo dept) {
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		return db.insert(getTableName(), null, toContentValues(dept)) > 0;
	}

	public boolean insertAll(List<ContactsDepartmentInfo> dept) {
		boolean result = true;
		final SQLiteDatabase db = databaseManager.getWritableDatabase();
		// All inserts share one transaction. The first insert returning a row id of 0 or less
		// stops the loop and skips setTransactionSuccessful, so endTransaction undoes every
		// earlier insert from this call. An empty list commits nothing and returns true.
		db.beginTransaction();
		for (ContactsDepartmentInfo contactsDepartmentInfo : dept) {
			final long rowID = db.insert(getTableName(), null, toContentValues(contactsDepartmentInfo));
			if (rowID <= 0) {
				result = false;
				break;
			}
		}
		if (result) {
			db.setTransactionSuccessful();
		}
		db.endTransaction();
		return result;
	}
	
	/**
	 * Two steps that are not wrapped in a transaction: a probe by id, then an update of the
	 * existing row or an insert of a new one.
	 */
	public boolean saveDepartment(ContactsDepartmentInfo dept) {
		if (hasDepartment(dept.getId())) {
			return updateDepartment(dept);
		} else {
			return insertDepartment(dept);
		}
	}

	/**
	 * Column names must match those read back in DepartmentRowMapper; on update the id column is
	 * rewritten with the same value used in the where clause.
	 */
	private ContentValues toContentValues(ContactsDepartmentInfo dept) {
		final ContentValues values = new ContentValues();
		values.put("id", dept.getId());
		values.put("name", dept.getName());
		values.put("level", dept.getLevel());
		values.put("pid", dept.getPid());
		values.put("type", dept.getType());
		values.put("custom", dept.getCustom());
		values.put("creatorid", dept.getCreatorid());
		values.put("usercount", dept.getUsercount());
		return values;
	}

	/**
	 * Fetches all columns of rows with this id and lets the inherited exist helper decide from the
	 * cursor.
	 */
	public boolean hasDepartment(String id) {
		final SQLiteDatabase db = databaseManager.getReadableDatabase();
		final Cursor cursor = db.query(getTableName(), null, getIdSelection(),
				new String[] { id }, null, null, null);
		return exist(cursor);
	}
}
