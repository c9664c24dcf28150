/*
 * Stores per-user, per-group message tip rows in tb_group_message_tip, and every row is found by
 * the pair of its user_id and group_id. getInstance keeps one shared DAO built on the application
 * context, and its constructor passes the table definition to TableHelper.createTable before any
 * query runs. Reads filter with the where-clause helpers at the end of the class and map rows
 * through CREATOR. Writes build ContentValues either from a whole GroupMessageTip or from a single
 * column. The find, exists, delete and update methods all match on both keys, so a caller can
 * check existsTip and then choose insertTip or updateTip.
 */
package com.elnoren.mobile.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elnoren.core.b.RowMapper;
import com.elnoren.core.b.TableHelper;
import com.elnoren.mobile.database.BaseDao;

import java.util.List;

public class GroupMessageTipDao extends BaseDao {

    private static GroupMessageTipDao instance;

    /**
     * Shared mapper that turns one cursor row into a GroupMessageTip; listByUser and findTip both
     * use it.
     */
    public static final RowMapper<GroupMessageTip> CREATOR = new GroupMessageTipMapper();

    /**
     * Double-checked creation under the class lock: the outer null test skips locking once the DAO
     * exists, and the inner test stops two threads that both saw null from building two DAOs. The
     * first caller's application context is the one every later call gets.
     */
    public static GroupMessageTipDao getInstance(Context context) {
        if (instance == null) {
            synchronized (GroupMessageTipDao.class) {
                if (instance == null) {
                    instance = new GroupMessageTipDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public GroupMessageTipDao(Context context) {
        super(context);
        // The table setup is requested here, before any method of this DAO queries the table.
        TableHelper.createTable(dbHelper.getWritableDatabase(), new GroupMessageTipTable(), "tb_group_message_tip");
    }

    /**
     * Holds every stored column of a tip, including both key columns, so updateTip writes the keys
     * back with the same values it matches on.
     */
    private ContentValues toValues(GroupMessageTip tip) {
        ContentValues values = new ContentValues();
        values.put("user_id", tip.getUserId());
        values.put("group_id", tip.getGroupId());

        values.put("group_bbs_id", tip.getGroupBBSId());
        values.put("last_update_time", tip.getLastUpdateTime());
        values.put("suppress_tip", tip.getSuppressTip());
        return values;
    }

    /**
     * These single-column value sets let updateLastUpdateTime and updateSuppressTip leave every
     * other column untouched.
     */
    private ContentValues lastUpdateValues(long lastUpdateTime) {
        ContentValues values = new ContentValues();
        values.put("last_update_time", lastUpdateTime);
        return values;
    }

    private ContentValues suppressValues(int suppressTip) {
        ContentValues values = new ContentValues();
        values.put("suppress_tip", suppressTip);
        return values;
    }

    /**
     * <b>function:</b>获取一个用户加入所有群组的信息
     */
    public List<GroupMessageTip> listByUser(String userId) {
        // The one argument fills the single placeholder in userWhereClause.
        String[] selectionArgs = {userId};

        Cursor cursor = dbHelper.getReadableDatabase()
                .query("tb_group_message_tip", null,
                        userWhereClause(), selectionArgs, null, null, null);

        return super.query(cursor, CREATOR);
    }

    /**
     * <b>function:</b>查找加入群的
     */
    public GroupMessageTip findTip(String userId, String groupId) {
        GroupMessageTip tip = null;

        String[] selectionArgs = {userId, groupId};

        Cursor cursor = dbHelper.getReadableDatabase()
                .query("tb_group_message_tip", null,
                        userGroupWhereClause(), selectionArgs, null, null, null);
        try {
            // Only the first matching row is mapped; with no match, a null cursor or an exception
            // while mapping, the method returns null.
            if (cursor != null && cursor.moveToNext()) {
                tip = CREATOR.mapRow(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tip;
    }

    /**
     * <b>function:</b>获取一个用户加入群的信息，是否存在
     */
    public boolean existsTip(String userId, String groupId) {
        boolean exists = false;

        String[] selectionArgs = {userId, groupId};

        Cursor cursor = dbHelper.getReadableDatabase()
                .query("tb_group_message_tip", null,
                        userGroupWhereClause(), selectionArgs, null, null, null);

        try {
            if (cursor != null) {
                // Counts the matches instead of mapping them; an exception is swallowed and
                // reported as false.
                exists = cursor.getCount() > 0;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * 根据用户名和群组id删除群动态提示
     */
    public int deleteTip(String userId, String groupId) {
        String[] whereArgs = {userId, groupId};

        int rowNumber = dbHelper.getWritableDatabase()
                .delete("tb_group_message_tip",
                        userGroupWhereClause(), whereArgs);
        // Number of rows removed, 0 when the pair had no row.
        return rowNumber;
    }

    /**
     * <b>function:</b>插入一个用户加入群的信息
     */
    public long insertTip(GroupMessageTip tip) {

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return dbHelper.getWritableDatabase().insert("tb_group_message_tip", null, toValues(tip));
    }

    /**
     * <b>function:</b>更新一个用户加入群的信息
     */
    public int updateTip(GroupMessageTip tip) {

        // Matches on the tip's own user and group ids and returns the number of rows changed,
        // which is 0 when the pair has no row yet.
        return dbHelper.getWritableDatabase()
                .update("tb_group_message_tip",
                        toValues(tip), userGroupWhereClause(), new String[]{tip.getUserId(),
                        tip.getGroupId()});
    }

    /**
     * <b>function:</b>更新一个用户加入群的信息，最后更新一条信息的时间
     */
    public int updateLastUpdateTime(String userId, String groupId, long lastUpdateTime) {

        return dbHelper.getWritableDatabase()
                .update("tb_group_message_tip", lastUpdateValues(lastUpdateTime),
                        userGroupWhereClause(), new String[]{userId, groupId});
    }

    /**
     * 根据用户名和群组id，修改群消息提醒标识符
     */
    public int updateSuppressTip(String userId, String groupId, int suppressTip) {
        int rowNumber = 0;
        try {
            // Unlike the other writes, a failure here is caught and reported as 0 rows.
            rowNumber = dbHelper.getWritableDatabase()
                    .update("tb_group_message_tip", suppressValues(suppressTip),
                            userGroupWhereClause(), new String[]{userId, groupId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowNumber;
    }

    /**
     * Both clauses end with a space, and their ? placeholders are filled in order from the
     * argument arrays, with the user id first.
     */
    public String userWhereClause() {
        return "user_id = ? ";
    }

    public String userGroupWhereClause() {
        return "user_id = ? AND group_id = ? ";
    }

}
