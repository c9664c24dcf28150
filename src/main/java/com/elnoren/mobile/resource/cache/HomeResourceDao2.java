/*
 * Stores home-screen resources per owner and unit in the homeResource table and keeps each row's
 * resOrder so that lists come back newest or pinned first. Rows are identified by owner, unitId,
 * key and cataId, and ownerClause builds the owner part of every such filter. Inserts and pin
 * changes read the unit's current maximum order through getMaxOrder before they write. saveOrder
 * renumbers a whole list inside one transaction by calling updateOrder once per key. Writes are
 * synchronized on the single shared instance, so a read of the maximum and the write that follows
 * it cannot interleave with another write.
 */
package com.elnoren.mobile.resource.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;

import java.util.List;

public class HomeResourceDao2 extends BaseDao {

	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static HomeResourceDao2 instance;
	/**
	 * Turns each homeResource row into a Resource for query() in the list methods.
	 */
	private final RowMapper<Resource> rowMapper = new HomeResourceRowMapper(this);

	private HomeResourceDao2(Context context) {
		super(context);
	}

	/**
	 * Double-checked creation under the class lock, so only one instance is built even if threads
	 * race. It keeps the application context rather than the caller's context.
	 */
	public static HomeResourceDao2 getInstance(Context context) {
		if (instance == null) {
			synchronized (HomeResourceDao2.class) {
				if (instance == null) {
					instance = new HomeResourceDao2(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * A null or empty owner matches rows whose owner is null. Rows come back by resOrder
	 * descending, so the most recently inserted or pinned row is first.
	 */
	public List<Resource> listByUnit(String owner, String unitId) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.query("homeResource", null,
				ownerClause(owner)
						+ "unitId = ?",
				new String[] {unitId},
				null, null, "resOrder desc ");
		return query(cursor, rowMapper);
	}

	/**
	 * unitClause leaves the unitId placeholder first, so the arguments must stay in the order
	 * unitId, then topSign; top is bound as "1" or "0".
	 */
	public List<Resource> listByUnitAndTop(String owner, String unitId, boolean top) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.query("homeResource", null,
				unitClause(owner) + " and topSign = ?",
				new String[] {unitId, top ? "1" : "0"},
				null, null, "resOrder desc ");
		return query(cursor, rowMapper);
	}

	/**
	 * toContentValues(resource, true) gives the row the unit's max resOrder + 1, for example 5
	 * when the highest is 4, so it sorts first in listByUnit. Returns true when insert yields a
	 * positive row id.
	 */
	public synchronized boolean insert(Resource resource) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getWritableDatabase();
		return sqLiteDatabase.insert("homeResource", null, toContentValues(resource, true)) > 0;

	}

	/**
	 * 更新资源状态
	 */
	public synchronized boolean update(Resource resource) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getWritableDatabase();
		String whereClause = ownerClause(resource.getOwner())
				+ "unitId = ? and key = ? and cataId = ?";
		return sqLiteDatabase.update("homeResource", toContentValues(resource, false), whereClause,
				new String[] {resource.getUnitId(), resource.getKey(), resource.getCataid()}) > 0;
	}

	/**
	 * 更新置顶
	 */
	public synchronized boolean updateTopSign(Resource msg) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getWritableDatabase();
		String whereClause = ownerClause(msg.getOwner())
				+ "unitId = ? and key = ? and cataId = ?";
		// The row takes the unit's current maximum order, not max + 1. For example, if the highest
		// resOrder is 7, the row gets 7; if it already held 7, its order does not change.
		int order = getMaxOrder(msg.getOwner(), msg.getUnitId());
		ContentValues values = new ContentValues();
		values.put("topSign", msg.getTopsign());
		values.put("resOrder", order);
		return sqLiteDatabase.update("homeResource", values, whereClause,
				new String[] {msg.getUnitId(), msg.getKey(), msg.getCataid()}) > 0;
	}

	/**
	 * 更新消息内容
	 */
	public synchronized boolean updateContent(Resource msg) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getWritableDatabase();
		String whereClause = ownerClause(msg.getOwner())
				+ "unitId = ? and key = ? and cataId = ?";
		ContentValues values = new ContentValues();
		values.put("content", msg.getContent());
		return sqLiteDatabase.update("homeResource", values, whereClause,
				new String[] {msg.getUnitId(), msg.getKey(), msg.getCataid()}) > 0;
	}

	/**
	 * Matches owner by plain equality, not through ownerClause. saveOrder only calls it after
	 * checking that owner is non-empty.
	 */
	public synchronized boolean updateOrder(String key, String owner, String unitId, int order) {
		SQLiteDatabase db = databaseHolder.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("resOrder", order);
		int affectedRows = db.update("homeResource", values, "key = ? and owner = ? and unitId = ?",
				new String[] { key, owner, unitId });
		return affectedRows > 0;
	}

	/**
	 * 保存排序
	 *
	 * @param keysList 需要保存排序的消息keys
	 */
	public synchronized boolean saveOrder(List<String> keysList, String unitId, String owner) {
		SQLiteDatabase db = databaseHolder.getWritableDatabase();
		boolean flag = false;
		if (db.isOpen()) {
			if (keysList != null && !StringUtils2.isEmpty(owner)) {

				db.beginTransaction();
				try {
					int i = 0;
					for (String key : keysList) {
						if (StringUtils2.isEmpty(key)) {
							continue;
						}
						i++;
						// updateOrder is also synchronized on this instance, and the lock is
						// reentrant, so calling it while saveOrder holds the lock does not block.
						flag = updateOrder(key, owner, unitId, i);
						if (flag) {
							//success
						} else {
							// failed
							break;
						}
					}
					if (flag) {
						db.setTransactionSuccessful();
					}
				} catch (Exception ignored) {
				} finally {
					// Runs even after an exception; without setTransactionSuccessful the changes
					// are rolled back.
					db.endTransaction();
				}
			}
		}
		return flag;
	}

	/**
	 * 当前unit最大资源顺序
	 */
	private int getMaxOrder(String owner, String unitId) {
		SQLiteDatabase db = databaseHolder.getReadableDatabase();
		String ownerWhereClause = "owner = " + DatabaseUtils.sqlEscapeString(String.valueOf(owner));
		String unitIdWhereClause = StringUtils3.isEmpty(unitId) ? "" : " and unitId = " + DatabaseUtils.sqlEscapeString(unitId);
		String sql = "select max(resOrder) from homeResource" + " where " + ownerWhereClause + unitIdWhereClause;
		Cursor cursor = db.rawQuery(sql, null);
		return queryForInt(cursor);
	}

	/**
	 * Uses the same four-column identity as update and delete.
	 */
	public boolean exists(String owner, String unitId, String key, String cataId) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.query("homeResource", null,
				ownerClause(owner)
						+ "unitId = ? and key = ? and cataId = ?",
				new String[] { unitId, key, cataId },
				null, null, null);
		return exist(cursor);
	}

	/**
	 * 删除消息
	 */
	public synchronized boolean delete2(Resource res) {
		return deleteByKey(res.getOwner(), res.getUnitId(), res.getKey(), res.getCataid());
	}

	/**
	 * 根据key删除消息
	 */
	public synchronized boolean deleteByKey(String owner, String unitId, String key, String cataId) {
		SQLiteDatabase sqLiteDatabase = databaseHolder.getReadableDatabase();
		return sqLiteDatabase.delete("homeResource", ownerClause(owner)
				+ "unitId = ? and key = ? and cataId = ?",
				new String[] {unitId, key, cataId}) > 0;
	}

	/**
	 * 删除所有消息
	 */
	public synchronized boolean deleteAll() {
		SQLiteDatabase db = databaseHolder.getWritableDatabase();

		return db.delete("homeResource", null, null) > 0;
	}

	/**
	 * Ends with "and " so the caller can append the next condition. Owner o'k becomes owner =
	 * 'o''k' and.
	 */
	private String ownerClause(String owner) {
		return StringUtils3.isEmpty(owner) ? "owner is null and " : "owner = " + DatabaseUtils.sqlEscapeString(owner) + " and ";
	}

	/**
	 * Leaves one placeholder, which the caller binds to unitId.
	 */
	private String unitClause(String owner) {
		return ownerClause(owner) + "unitId = ?";
	}

	/**
	 * 获取插入表的ContentValues数据
	 */
	private ContentValues toContentValues(Resource msg, boolean needOrder) {
		ContentValues values = new ContentValues();
		values.put("cataId", msg.getCataid());
		values.put("cataName", msg.getCataName());
		values.put("key", msg.getKey());
		values.put("topSign", msg.getTopsign());
		values.put("content", msg.getContent());
		values.put("owner", msg.getOwner());
		values.put("unitId", msg.getUnitId());
		if (needOrder) {
			values.put("resOrder", getMaxOrder(msg.getOwner(), msg.getUnitId()) + 1);
		}
		return values;
	}

}
