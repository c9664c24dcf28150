/*
 * Stores per-user HomeResource cache rows in tb_home_resource, keyed by user_id, cataid and
 * resource_key. Writes go through toContentValues and reads through the shared HomeResourceMapper.
 * getUserWhereClause and getKeyWhereClause supply the selection strings, so every keyed call binds
 * user id, cataid and key in that order. This table keeps the resource as a JSON string together
 * with update time, top sign, order number and record count. Lists come back with the largest
 * update_time first, and replaceAll swaps a user's whole set inside one transaction.
 */
package com.elnoren.mobile.resource.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.core.b.TableHelper;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.resource.home.HomeResource;

import java.util.List;

/**
 * 
 * 设置资源首页缓存数据
 */
public class HomeResourceDao extends BaseDao {
	/**
	 * 实例化资源首页缓存表。
	 * @param context
	 */
	public HomeResourceDao(Context context) {
		super(context);
		// TableHelper.ensureTable is called with the JSON table definition each time an instance
		// is built.
		TableHelper.ensureTable(databaseHolder.getWritableDb(), new HomeResourceJsonTable(), "tb_home_resource");
	}
	
	/**
	 * 判断首页缓存表中是否存在传入的key、cataid、userId相同的数据。
	 * 有返回true，否则返回false。
	 */
	public boolean exists(String userId, String cataid, String key) {
		SQLiteDatabase db = databaseHolder.getReadableDb();
        Cursor cursor = db.query("tb_home_resource", null,
        		getKeyWhereClause(), new String[] {userId, cataid, key}, null, null, null);
        // moveToNext is true exactly when at least one row matches; the cursor is closed before
        // the result is returned.
        boolean hasData = cursor.moveToNext();
        cursor.close();
        return hasData;
    }
	/**
	 * 向首页缓存表中插入一条数据。
	 * @param homeResource 首页缓存信息实体类
	 * @return 新插入行的ID，失败时为-1
	 */
	public long insert(HomeResource homeResource) {
		SQLiteDatabase db = databaseHolder.getWritableDb();
		return db.insert("tb_home_resource", null, toContentValues(homeResource));
	}
	/**
	 * 根据key、cataid、userId从首页缓存表中删除数据。
	 * @return 删除的行数
	 */
	public int deleteByKey(String userId, String cataid, String key) {
		SQLiteDatabase db = databaseHolder.getWritableDb();
        return db.delete("tb_home_resource", getKeyWhereClause(), new String[] {userId, cataid, key});
	}
	/**
	 * 根据userId从首页缓存表中删除该用户的全部数据。
	 * @return 删除的行数
	 */
    public int deleteByUser(String userId) {
        SQLiteDatabase db = databaseHolder.getWritableDb();
        return db.delete("tb_home_resource", getUserWhereClause(), new String[] {userId});
    }
    /**
     * 向首页缓存表中更新一条数据。
     * @return 更新的行数
     */
    public int update(HomeResource resource) {
		SQLiteDatabase db = databaseHolder.getWritableDb();
        // Matches on the HomeResource's own user id, cataid and key and rewrites every column.
        // Returns 0 when nothing matches; nothing is inserted.
        return db.update("tb_home_resource", toContentValues(resource), getKeyWhereClause(),
                new String[] { resource.getUserId(), resource.getCataid(), resource.getKey() });
	}
    
    /**
     * 将查询结果行映射为HomeResource
     */
	public static final RowMapper<HomeResource> rowMapper = new HomeResourceMapper();
	
    public List<HomeResource> findAllByUser(String userId) {
		SQLiteDatabase db = databaseHolder.getReadableDb();
		// Ordering by update_time descending puts rows with larger update_time values first.
		StringBuilder sql = new StringBuilder("SELECT * FROM ")
				.append("tb_home_resource")
				.append(" WHERE ")
				.append(getUserWhereClause())
				.append(" ORDER BY ")
				.append("update_time")
				.append(" DESC");
        Cursor cursor = db.rawQuery(sql.toString(), new String[] {userId});
        return query(cursor, rowMapper);
	}

	public HomeResource findByKey(String userId, String cataid, String key) {
        SQLiteDatabase db = databaseHolder.getReadableDb();
        Cursor cursor = db.query("tb_home_resource", null,
        		getKeyWhereClause(), new String[] {userId, cataid, key}, null, null, null);
        HomeResource rc = null;
        // Only the first matching row is mapped; null means there is no cached entry.
        if (cursor.moveToNext()) {
        	rc = rowMapper.mapRow(cursor);
        }
        cursor.close();
        return rc;
    }

	/**
	 * 删除该用户的全部数据后写入传入的资源集合。
	 * @param userId  userId
	 * @param resciurces
	 */
	public void replaceAll(String userId, List<HomeResource> resciurces) {
		SQLiteDatabase db = databaseHolder.getWritableDb();
		db.beginTransaction();
		try {
			// Each HomeResource is converted inside the transaction, so if the delete or any
			// conversion throws, the transaction ends unmarked and the user's previous rows stay.
			db.delete("tb_home_resource", getUserWhereClause(), new String[]{userId});
			for(HomeResource d: resciurces) {
				db.insert("tb_home_resource", null, toContentValues(d));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 取得 userId的where条件部分
	 */
	public String getUserWhereClause() {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append("user_id").append(" = ? ");
		return whereClause.toString();
	}

	/**
	 * 取得 userId、cataid、resource_key的where条件部分
	 */
	public String getKeyWhereClause() {
		StringBuilder whereClause = new StringBuilder();
		// Builds user_id = ? AND cataid = ? AND resource_key = ?; these column names differ from
		// the cata_id and key used by the Resource tables.
		whereClause.append("user_id").append(" = ? AND ")
				.append("cataid").append(" = ? AND ")
				.append("resource_key")
				.append(" = ? ");
		return whereClause.toString();
	}
	
	/**
	 * 将HomeResource转换为表的列值
	 */
	private ContentValues toContentValues(HomeResource homeResource) {
		ContentValues values = new ContentValues();
		values.put("user_id", homeResource.getUserId());
		values.put("cataid", homeResource.getCataid());
		values.put("resource_key", homeResource.getKey());
		values.put("resource_json", homeResource.getResourceJson());
		values.put("update_time", homeResource.getUpdateTime());
		values.put("top_sign", homeResource.getTopSign());
		values.put("order_number", homeResource.getOrderNumber());
		values.put("record_count", homeResource.getRecordCount());
		return values;
	}

}
