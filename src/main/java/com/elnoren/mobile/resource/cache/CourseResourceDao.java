/*
 * Reads and writes per-user Resource rows in the tb_res_course table through one shared instance.
 * Rows are keyed by user_id, cata_id and key. On the way in, toContentValues turns a Resource into
 * column values; on the way out, rowMapper (CourseResourceMapper) turns cursor rows back into
 * Resources. Lists come back sorted by sn ascending, and the pin methods keep sn and top_sign in
 * step, with getNextOrder supplying the next sn for a newly pinned row. Bulk writes run inside one
 * transaction.
 */
package com.elnoren.mobile.resource.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elnoren.core.b.RowMapper;
import com.elnoren.core.b.TableHelper;
import com.elnoren.mobile.database.BaseDao;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 课程资源数据库表
 */
public class CourseResourceDao extends BaseDao {
	
	/**
	 * Selection strings with ? placeholders; every caller binds its arguments in the written
	 * order, for example user id, then cata_id, then key.
	 */
	private String userWhere = "user_id = ? ";
	private String userCataKeyWhere = "user_id = ? AND cata_id = ? AND key = ? ";
	private String userSnWhere = "user_id = ? AND sn = ? ";
	
	private static CourseResourceDao sInstance;
	/**
	 * The first call creates the instance from the application context, and later calls return
	 * that same object, so every caller shares one DAO.
	 */
	public static CourseResourceDao getInstance(Context context) {
		if(sInstance == null) {
			sInstance = new CourseResourceDao(context.getApplicationContext());
		}
		return sInstance;
	}
	
	public CourseResourceDao(Context context) {
		super(context);
		// TableHelper.ensureTable runs here, once per instance, before any query reaches
		// tb_res_course.
		TableHelper.ensureTable(databaseHolder.getWritableDb(), new ResCourseTable(), "tb_res_course");
	}
	
	public static final RowMapper<Resource> rowMapper = new CourseResourceMapper();
	
	/**
	 * 获取对应用户的所有课程资源
	 *  @param  userId 用户id
	 */
	public List<Resource> findAllByUser(String userId) {
		SQLiteDatabase db = databaseHolder.getReadableDb();
        // Sorting by sn ascending gives the rows in stored order; the cursor and rowMapper are
        // handed to BaseDao.query to build the list.
        Cursor cursor = db.query("tb_res_course", null, userWhere, new String[] {userId}, null, null, "sn ASC");
        return query(cursor, rowMapper);
	}

	/**
	 * 根据主键读取课程资源
	 * 
	 * @param userId userId
	 * @param cataid cataid
	 * @param key key
	 */
	public Resource findByKey(String userId, String cataid, String key) {
        SQLiteDatabase db = databaseHolder.getReadableDb();
        Cursor cursor = db.query("tb_res_course", null, userCataKeyWhere, new String[] {userId, cataid, key}, null, null, null);
        Resource rc = null;
        // If several rows match, only the first is mapped; if none match, null is returned.
        if (cursor.moveToNext()) {
        	rc = rowMapper.mapRow(cursor);
        }
        cursor.close();
        return rc;
    }
	
	public boolean exists(String userId, String cataid, String key) {
		SQLiteDatabase db = databaseHolder.getReadableDb();
        Cursor cursor = db.query("tb_res_course", null, userCataKeyWhere, new String[] {userId, cataid, key}, null, null, null);
		if(cursor != null){
			try{
                // Counts the matching rows without mapping them; any exception while counting is
                // printed and the method returns false.
                int count = cursor.getCount();
				if(count > 0){
					return true;
				}
			}catch(Exception e){
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return false;
	}
	
	public long insert(Resource resource) {
		ContentValues values = toContentValues(resource);
		SQLiteDatabase db = databaseHolder.getWritableDb();
		return db.insert("tb_res_course", null, values);
	}
	
	public void insertAll(List<Resource> ls) {
		// Every Resource is converted before the transaction opens, so the conversion work does
		// not run inside it.
		List<ContentValues> values =  new ArrayList<ContentValues>();
		for(Resource res : ls) {
			values.add(toContentValues(res));
		}
		
		SQLiteDatabase db = databaseHolder.getWritableDb();
		db.beginTransaction();
		for(ContentValues v : values) {
			// SQLiteDatabase.insert reports a row it cannot write by returning -1 rather than
			// throwing, so that row is skipped and the rest are still committed.
			db.insert("tb_res_course", null, v);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 删除该用户的全部课程资源后写入传入的资源集合。
	 * @param userId  userId
	 * @param resciurces 课程资源集合
	 */
	public void replaceAll(String userId, List<Resource> resciurces) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (Resource res : resciurces) {
			values.add(toContentValues(res));
		}

		SQLiteDatabase db = databaseHolder.getWritableDb();
		db.beginTransaction();
		try {
			// The delete and the inserts share one transaction: if anything throws, endTransaction
			// runs without the success mark and the user's old rows are kept. Inserted rows take
			// user_id from each Resource's owner, not from userId.
			db.delete("tb_res_course", userWhere, new String[] { userId });
			for (ContentValues v : values) {
				db.insert("tb_res_course", null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public int deleteByKey(String userId, String cataid, String key) {
		SQLiteDatabase db = databaseHolder.getWritableDb();
        return db.delete("tb_res_course", userCataKeyWhere, new String[] {userId, cataid, key});
	}
	
	public int deleteByUser(String userId) {
        SQLiteDatabase db = databaseHolder.getWritableDb();
        return db.delete("tb_res_course", userWhere, new String[] {userId});
    }
	
	public int update(Resource resource) {
		SQLiteDatabase db = databaseHolder.getWritableDb();
        // The match uses the Resource's own owner, cata_id and key, and all columns are rewritten.
        // Returns the number of rows changed, which is 0 when no row matches; nothing is inserted.
        return db.update("tb_res_course", toContentValues(resource), userCataKeyWhere,
                new String[] { resource.getOwner(), resource.getCataid(), resource.getKey() });
	}
	
	public int updateTopSign(Resource resource) {
		SQLiteDatabase db = databaseHolder.getWritableDb();
		ContentValues cv = new ContentValues();
		// Pinning (top sign 1) gives the row the next sn among pinned rows; any other value resets
		// sn to 0. Example: pinned rows with sn 3 and 7 give sn 8. getNextOrder runs before the
		// update, so a row that is already pinned counts its own sn too.
		int sn = resource.getTopsign() == 1 ? getNextOrder(resource.getOwner()) : 0;
		cv.put("sn", sn);
		cv.put("top_sign", resource.getTopsign());
		return db.update("tb_res_course", cv, userCataKeyWhere,
				new String[] { resource.getOwner(), resource.getCataid(), resource.getKey() });
	}
	
	public int getNextOrder(String userId) {
		SQLiteDatabase db = databaseHolder.getReadableDb();
		StringBuilder sql = new StringBuilder("SELECT * FROM ")
				 .append("tb_res_course")
		         .append(" WHERE ")
		         .append("user_id = ? AND top_sign = ? ")
		         .append(" ORDER BY ")
		         .append("sn")
		         .append(" DESC");
		// The second argument is bound to top_sign, so this takes the pinned row with the highest sn.
		Cursor cursor = db.rawQuery(sql.toString(), new String[] {userId, "1"});
		Resource rc = null;
		if (cursor.moveToNext()) {
        	rc = rowMapper.mapRow(cursor);
        }
		cursor.close();
		// The result is the highest sn among the user's pinned rows plus one, so 7 gives 8; with
		// no pinned rows it is 0.
		return rc == null ? 0 : rc.getOrder() + 1;
	}
	
	public int getPrevOrder(String userId) {
		SQLiteDatabase db = databaseHolder.getReadableDb();
		StringBuilder sql = new StringBuilder("SELECT * FROM ")
				 .append("tb_res_course")
		         .append(" WHERE ")
		         .append(userSnWhere)
		         .append(" ORDER BY ")
		         .append("sn")
		         .append(" ASC");
		Cursor cursor = db.rawQuery(sql.toString(), new String[] {userId, "0"});
		Resource rc = null;
		if (cursor.moveToNext()) {
        	rc = rowMapper.mapRow(cursor);
        }
		cursor.close();
		return rc == null ? 0 : rc.getOrder() - 1;
	}
	
	/**
	 * These column names must match the ones CourseResourceMapper reads: order goes to sn and the
	 * top sign goes to top_sign.
	 */
	private ContentValues toContentValues(Resource resource) {
		ContentValues values = new ContentValues();
		values.put("user_id", resource.getOwner());
		values.put("cata_id", resource.getCataid());
		values.put("key", resource.getKey());
		values.put("content", resource.getContent());
		values.put("sn", resource.getOrder());
		values.put("cfid", resource.getCfid());
		values.put("top_sign", resource.getTopsign());
		return values;
	}
}
