/*
 * Caches per-user Resource rows in tb_res_subject through one shared instance, keyed by user_id,
 * cata_id and key as in the course table. toContentValues and SubjectResourceMapper convert in
 * each direction, and lists are sorted by sn ascending. findByUserAndCfid narrows a user's rows to
 * one cfid, and exists is built on findByKey.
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

public class SubjectResourceDao extends BaseDao {
	
	/**
	 * Selection strings with ? placeholders; arguments are bound in the written order: user id,
	 * then cata_id, then key.
	 */
	private String userWhere = "user_id = ? ";
	private String userCataKeyWhere = "user_id = ? AND cata_id = ? AND key = ? ";
	
	private static SubjectResourceDao sInstance;
	/**
	 * The first call builds the instance from the application context, and later calls return it,
	 * so all callers share one DAO.
	 */
	public static SubjectResourceDao getInstance(Context context) {
		if(sInstance == null) {
			sInstance = new SubjectResourceDao(context.getApplicationContext());
		}
		return sInstance;
	}
	
	public SubjectResourceDao(Context context) {
		super(context);
		TableHelper.ensureTable(databaseHolder.getWritableDb(), new SubjectTable(), "tb_res_subject");
	}
	
	public static final RowMapper<Resource> rowMapper = new SubjectResourceMapper();
	
	/**
	 * 获取对应用户的所有资源
	 */
	public List<Resource> findAllByUser(String userId) {
		SQLiteDatabase db = databaseHolder.getReadableDb();
        // Sorting by sn ascending gives stored order; the cursor and rowMapper are handed to
        // BaseDao.query.
        Cursor cursor = db.query("tb_res_subject", null, userWhere, new String[] {userId}, null, null, "sn ASC");
        return query(cursor, rowMapper);
	}

	/**
	 * 根据主键读取资源
	 * 
	 * @param userId userId
	 * @param cataid cataid
	 * @param key key
	 */
	public Resource findByKey(String userId, String cataid, String key) {
        SQLiteDatabase db = databaseHolder.getReadableDb();
        Cursor cursor = db.query("tb_res_subject", null, userCataKeyWhere, new String[] {userId, cataid, key}, null, null, null);
        Resource rc = null;
        // Only the first match is mapped; null is returned when no row matches.
        if (cursor.moveToNext()) {
        	rc = rowMapper.mapRow(cursor);
        }
        cursor.close();
        return rc;
    }
	
	/**
	 * 根据用户和文件夹ID读取用户资源，出错时返回已读取的部分
	 * 
	 * @param userId userId
	 * @param cfid cfid
	 */
	public List<Resource> findByUserAndCfid(String userId, long cfid) {
        Cursor cursor = null;
        List<Resource> list = new ArrayList<>();
        try {
            SQLiteDatabase db = databaseHolder.getReadableDb();
            cursor = db.query("tb_res_subject", null, "user_id = ? AND cfid = ? ",
                    new String[] {userId, "" + cfid}, null, null, "sn ASC");
            Resource rc = null;
            while (cursor != null && cursor.moveToNext()) {
                rc = rowMapper.mapRow(cursor);
                list.add(rc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
	}
	
	public boolean exists(String userId, String cataid, String key) {
		// Maps the whole first matching row only to test whether one exists.
		Resource res = findByKey(userId, cataid, key);
        return res != null;
    }
	
	public long insert(Resource resource) {
		ContentValues values = toContentValues(resource);
		SQLiteDatabase db = databaseHolder.getWritableDb();
		return db.insert("tb_res_subject", null, values);
	}
	
	public void insertAll(List<Resource> ls) {
		List<ContentValues> values =  new ArrayList<ContentValues>();
		for(Resource res : ls) {
			values.add(toContentValues(res));
		}
		
		SQLiteDatabase db = databaseHolder.getWritableDb();
		db.beginTransaction();
		// Rows are converted before the transaction. A row SQLiteDatabase.insert cannot write
		// returns -1, and the other rows are still committed.
		for(ContentValues v : values) {
			db.insert("tb_res_subject", null, v);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 删除该用户的全部资源后写入传入的资源集合。
	 * @param userId  userId
	 * @param resciurces 资源集合
	 */
	public void replaceAll(String userId, List<Resource> resciurces) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (Resource res : resciurces) {
			values.add(toContentValues(res));
		}

		SQLiteDatabase db = databaseHolder.getWritableDb();
		db.beginTransaction();
		try {
			// The delete and the inserts commit together or not at all. New rows take user_id from
			// each Resource's owner, not from userId.
			db.delete("tb_res_subject", userWhere, new String[] { userId });
			for (ContentValues v : values) {
				db.insert("tb_res_subject", null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public int deleteByKey(String userId, String cataid, String key) {
		SQLiteDatabase db = databaseHolder.getWritableDb();
        return db.delete("tb_res_subject", userCataKeyWhere, new String[] {userId, cataid, key});
	}
	
	public int deleteByUser(String userId) {
        SQLiteDatabase db = databaseHolder.getWritableDb();
        return db.delete("tb_res_subject", userWhere, new String[] {userId});
    }
	
	public int update(Resource resource) {
		SQLiteDatabase db = databaseHolder.getWritableDb();
        // Matches on the Resource's own key columns and rewrites every column; returns 0 when
        // nothing matches.
        return db.update("tb_res_subject", toContentValues(resource), userCataKeyWhere,
                new String[] { resource.getOwner(), resource.getCataid(), resource.getKey() });
	}
	
	private ContentValues toContentValues(Resource resource) {
		ContentValues values = new ContentValues();
		values.put("user_id", resource.getOwner());
		values.put("cata_id", resource.getCataid());
		values.put("key", resource.getKey());
		values.put("content", resource.getContent());
		values.put("sn", resource.getOrder());
		values.put("cfid", resource.getCfid());
		// In this table the top sign lives in column topsign, which is the name
		// SubjectResourceMapper reads back.
		values.put("topsign", resource.getTopsign());
		return values;
	}
}
