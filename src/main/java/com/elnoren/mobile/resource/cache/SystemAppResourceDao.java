/*
 * Caches per-user application Resource rows in tb_res_system_app through one shared instance. Rows
 * are keyed by user_id, cata_id and key, and can also be listed by cata_id plus folder_id. Order
 * and cfid are stored as res_order and folder_id, and no top sign is kept. toContentValues and
 * SystemAppResourceMapper convert in each direction, and every list is sorted by res_order
 * ascending.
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
 * 系统应用、学校应用数据库表
 */
public class SystemAppResourceDao extends BaseDao {
	
	private String userWhere = "user_id = ? ";
	private String userCataKeyWhere = "user_id = ? AND cata_id = ? AND key = ? ";
	/**
	 * Selects one folder within one cata_id; arguments bind as user id, then cata_id, then folder
	 * id.
	 */
	private String userCataFolderWhere = "user_id = ? AND cata_id = ? AND folder_id = ? ";
	
	private static SystemAppResourceDao sInstance;
	/**
	 * Built once from the application context and returned unchanged on later calls.
	 */
	public static SystemAppResourceDao getInstance(Context context) {
		if(sInstance == null) {
			sInstance = new SystemAppResourceDao(context.getApplicationContext());
		}
		return sInstance;
	}
	
	public SystemAppResourceDao(Context context) {
		super(context);
		TableHelper.ensureTable(databaseHolder.getWritableDb(), new SystemAppTable(), "tb_res_system_app");
	}
	
	public static final RowMapper<Resource> rowMapper = new SystemAppResourceMapper();
	
	/**
	 * 获取对应用户的所有应用
	 *  @param  userId 用户id
	 */
	public List<Resource> findAllByUser(String userId) {
		SQLiteDatabase db = databaseHolder.getReadableDb();
        Cursor cursor = db.query("tb_res_system_app", null, userWhere, new String[] {userId}, null, null, "res_order ASC");
        return query(cursor, rowMapper);
	}
	
	/**
     * 获取对应用户在指定分类和文件夹下的应用
     *  @param  userId 用户id
     */
    public List<Resource> findByUserAndFolder(String userId, String catId, String folderId) {
        SQLiteDatabase db = databaseHolder.getReadableDb();
        // Uses the same res_order ascending order as findAllByUser, limited to one cata_id and one
        // folder.
        Cursor cursor = db.query("tb_res_system_app", null, userCataFolderWhere, new String[] {userId, catId, folderId}, null, null, "res_order ASC");
        return query(cursor, rowMapper);
    }
	
	public long insert(Resource resource) {
		ContentValues values = toContentValues(resource);
		SQLiteDatabase db = databaseHolder.getWritableDb();
		return db.insert("tb_res_system_app", null, values);
	}
	
	public void insertAll(List<Resource> ls) {
		List<ContentValues> values =  new ArrayList<ContentValues>();
		for(Resource res : ls) {
			values.add(toContentValues(res));
		}
		
		SQLiteDatabase db = databaseHolder.getWritableDb();
		db.beginTransaction();
		for(ContentValues v : values) {
			// Conversion happens before the transaction. SQLiteDatabase.insert returns -1 for a
			// row it cannot write, and the loop goes on to the next row.
			db.insert("tb_res_system_app", null, v);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 删除该用户的全部应用后写入传入的资源集合。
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
		// The delete and all inserts are committed together once setTransactionSuccessful runs.
		// New rows take user_id from each Resource's owner.
		db.delete("tb_res_system_app", userWhere, new String[] { userId });
		for (ContentValues v : values) {
			db.insert("tb_res_system_app", null, v);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	public int deleteByKey(String userId, String cataid, String key) {
		SQLiteDatabase db = databaseHolder.getWritableDb();
        return db.delete("tb_res_system_app", userCataKeyWhere, new String[] {userId, cataid, key});
	}
	
	public int deleteByUser(String userId) {
        SQLiteDatabase db = databaseHolder.getWritableDb();
        return db.delete("tb_res_system_app", userWhere, new String[] {userId});
    }
	
	public int update(Resource resource) {
		SQLiteDatabase db = databaseHolder.getWritableDb();
        // Matches the Resource's own owner, cata_id and key and rewrites every stored column;
        // returns 0 when no row matches.
        return db.update("tb_res_system_app", toContentValues(resource), userCataKeyWhere,
                new String[] { resource.getOwner(), resource.getCataid(), resource.getKey() });
	}
	
	private ContentValues toContentValues(Resource resource) {
		ContentValues values = new ContentValues();
		values.put("user_id", resource.getOwner());
		values.put("cata_id", resource.getCataid());
		values.put("key", resource.getKey());
		values.put("content", resource.getContent());
		// Order goes to res_order and cfid goes to folder_id; the top sign is not written to this
		// table.
		values.put("res_order", resource.getOrder());
		values.put("folder_id", resource.getCfid());
		return values;
	}
}
