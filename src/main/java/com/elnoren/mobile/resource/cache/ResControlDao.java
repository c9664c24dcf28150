/*
 * Caches resource control settings in the resControl table, one row per catalogue. replaceAll
 * swaps the whole set inside a transaction, and findByCataId reads one row back through
 * ResControlRowMapper. A single lazily created instance serves all callers.
 */
package com.elnoren.mobile.resource.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.resource.ResControl;

import java.util.List;

public class ResControlDao extends BaseDao {

	/**
	 * Built once by getInstance and then reused.
	 */
	private static ResControlDao instance;
	private final RowMapper<ResControl> rowMapper = new ResControlRowMapper(this);

	private ResControlDao(Context context) {
		super(context);
	}

	/**
	 * Double-checked creation that keeps the application context.
	 */
	public static ResControlDao getInstance(Context context) {
		if (instance == null) {
			synchronized (ResourceDao.class) {
				if (instance == null) {
					instance = new ResControlDao(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Writes nine columns; the usable value is stored under the column name usableUrl.
	 */
	private ContentValues toContentValues(ResControl resControl) {
		ContentValues values = new ContentValues();
		values.put("accountKey", resControl.getAccountKey());
		values.put("available", resControl.getAvailable());
		values.put("cataId", resControl.getCataid());
		values.put("cataName", resControl.getCataName());
		values.put("loginId", resControl.getLoginId());
		values.put("loginUrl", resControl.getLoginUrl());
		values.put("needLogin", resControl.getNeedLogin());
		values.put("otherConfig", resControl.getOtherConfig());
		values.put("usableUrl", resControl.getUsable());
		return values;
	}

	/**
	 * The delete and all inserts happen in one transaction, so the table holds either the old set
	 * or the new one. An empty list leaves the table empty. insert reports a failed row by
	 * returning -1, and that value is not checked here.
	 */
	public void replaceAll(List<ResControl> controlList) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		// 清空资源列表
		sqLiteDatabase.delete("resControl", null, null);
		// 保存新的资源列表
		for (ResControl resControl : controlList) {
			sqLiteDatabase.insert("resControl", null, toContentValues(resControl));
		}
		// 提交事务
		sqLiteDatabase.setTransactionSuccessful();
		sqLiteDatabase.endTransaction();
	}

	public ResControl findByCataId(String cataId) {
		SQLiteDatabase db = databaseHolder.getWritableDatabase();
		// A null cataId binds no argument to the placeholder.
		Cursor cursor = db.query("resControl", ResControlTable.COLUMNS, "cataId = ?",
				cataId == null ? new String[]{} : new String[]{cataId}, null, null, null);
		ResControl control = null;
		// Only the first matching row is mapped; with no match the method returns null.
		if (cursor != null && cursor.moveToNext()) {
			control = rowMapper.mapRow(cursor);
		}
		cursor.close();
		return control;
	}
}
